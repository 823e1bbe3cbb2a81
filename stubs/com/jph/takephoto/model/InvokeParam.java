// Stand-in for the TakePhoto library's invoke param (a call waiting for a permission).
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    /** Makes the call again. */
    public Object invoke() throws Exception {
        return method.invoke(proxy, args);
    }
}
