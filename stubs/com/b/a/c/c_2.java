// Stand-in for the TakePhoto library's invoke param (a call waiting for a permission), under the name its caller uses.
package com.b.a.c;

import java.lang.reflect.Method;

public class c_2 {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public c_2(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Method b() {
        return method;
    }

    /** Makes the call again. */
    public Object a() throws Exception {
        return method.invoke(proxy, args);
    }
}
