/*
 * Invocation handler for the IBinder proxy that stands in for a system service binder. Every call
 * goes to the real binder except queryLocalInterface. That call instead returns a second proxy,
 * with the ServiceHook as its handler, so code that turns the binder into its service interface
 * ends up calling the hook.
 */
package com.tencent.raftkit.mocklocation.hook;

import android.annotation.SuppressLint;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class BinderHandler implements InvocationHandler {

    private IBinder binder;
    private ServiceHook hook;


    public BinderHandler(IBinder binder, ServiceHook hook) {
        this.binder = binder;
        this.hook = hook;
    }

    @SuppressLint("PrivateApi")
    @Override
    public Object invoke(Object o, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        switch (method.getName()) {
            case "queryLocalInterface":
                Class<?> service = null;
                try {
                    // args[0] is the interface descriptor, used here as a class name. If that
                    // class cannot be loaded, the real binder's own queryLocalInterface result is
                    // returned.
                    service = Class.forName(String.valueOf(args[0]));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return method.invoke(binder, args);
                }
                // The returned object implements IInterface, IBinder and the service interface
                // together, and is created in the real binder's class loader.
                return Proxy.newProxyInstance(binder.getClass().getClassLoader(), new Class[]{IInterface.class, IBinder.class, service}, hook);
            default:
                return method.invoke(binder, args);
        }
    }
}
