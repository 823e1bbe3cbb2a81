// Stand-in for the TakePhoto library's invocation handler: asks the listener before each call, holds the call while a permission is awaited.
package com.b.a.d;

import com.b.a.c.c_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class e_2 implements InvocationHandler {
    private final a_2 listener;
    private Object target;

    private e_2(a_2 listener) {
        this.listener = listener;
    }

    public static e_2 a(a_2 listener) {
        return new e_2(listener);
    }

    public Object a(Object target) {
        this.target = target;
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (listener.invoke(new c_2(proxy, method, args)) == d_2.WAIT) return null;
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
