/*
 * Base for per-service hooks, and the invocation handler for the service-interface proxy that
 * BinderHandler creates. attachBinder must run before any call arrives, because it resolves the
 * real service object through the stub's asInterface. After that, each call is routed by method
 * name either to the subclass's MethodHook or straight to the real service.
 * InvocationTargetException is unwrapped, so callers see the service's own exception.
 */
package com.tencent.raftkit.mocklocation.hook;

import android.content.Context;
import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ServiceHook implements InvocationHandler {

    /**
     * The real service interface object. It stays null if attachBinder fails.
     */
    private Object service;

    abstract public Map<String, MethodHook> getHooks();

    abstract public String getServiceName();

    abstract public String getStubClassName();

    abstract public void onInstall(Context context, IBinder base) throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException;

    void attachBinder(IBinder iBinder) {
        try {
            Method asInterfaceMethod = Class.forName(getStubClassName()).getDeclaredMethod("asInterface", IBinder.class);
            service = asInterfaceMethod.invoke(null, iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException {
        // With no real service and no proxy object, the call returns null.
        if (service == null && o == null) {
            return null;
        }

        // Hooks are matched by method name only, so every overload of a name shares one hook. Any
        // exception, including one from the real service, reaches the caller.
        try {
            if (getHooks().containsKey(method.getName()) && getHooks().get(method.getName()) != null) {
                // The hook gets both the real service and the proxy, so it can forward the call
                // itself or answer on its own.
                return getHooks().get(method.getName()).call(service, o, method, args);
            } else {
                return method.invoke(service, args);
            }
        } catch (InvocationTargetException e) {
            // 调用失败时抛出原始异常
            Throwable cause = e.getCause();
            // Throws the underlying cause without declaring it, so a checked exception from the
            // service reaches the caller unchanged.
            sneakyThrow(cause != null ? cause : e);
        }
        // Never reached, because sneakyThrow always throws; the compiler still needs a return.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as it
        // is.
        throw (T) t;
    }

    public interface MethodHook {
        Object call(Object service, Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException;
    }
}
