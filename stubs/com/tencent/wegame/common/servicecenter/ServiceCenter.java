// Stand-in for the WeGame common service center (com.tencent.wegame.common.servicecenter). Keeps a
// name -> handler map; a call runs the handler's method annotated with that name
// (@ServiceMethod/@ServiceBridge taking (Map, ServiceCallback), or @SyncServiceBridge taking
// (Map) and returning the result). An unknown service answers FAIL.
package com.tencent.wegame.common.servicecenter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ServiceCenter implements ServiceRegistry {

    private static final ServiceCenter sInstance = new ServiceCenter();

    private final Map<String, Object> mHandlers = new HashMap<>();

    public static ServiceCenter getInstance() {
        return sInstance;
    }

    @Override
    public synchronized void register(String serviceName, Object handler) {
        mHandlers.put(serviceName, handler);
    }

    private static String serviceName(Method method) {
        ServiceMethod m = method.getAnnotation(ServiceMethod.class);
        if (m != null) return m.name();
        ServiceBridge b = method.getAnnotation(ServiceBridge.class);
        if (b != null) return b.name();
        SyncServiceBridge s = method.getAnnotation(SyncServiceBridge.class);
        if (s != null) return s.name();
        return null;
    }

    public void callService(String serviceName, Map<String, Object> params, ServiceCallback callback) {
        Object handler;
        synchronized (this) {
            handler = mHandlers.get(serviceName);
        }
        Map<String, Object> args = params != null ? params : new HashMap<String, Object>();
        if (handler != null) {
            for (Method method : handler.getClass().getMethods()) {
                if (!serviceName.equals(serviceName(method))) continue;
                try {
                    if (method.getAnnotation(SyncServiceBridge.class) != null) {
                        Object result = method.invoke(handler, args);
                        if (callback != null) callback.onResult(ServiceCallback.ServiceState.SUCCESS, result);
                    } else {
                        method.invoke(handler, args, callback);
                    }
                } catch (Exception e) {
                    if (callback != null) callback.onResult(ServiceCallback.ServiceState.FAIL, e.getMessage());
                }
                return;
            }
        }
        if (callback != null) {
            callback.onResult(ServiceCallback.ServiceState.FAIL, "no service " + serviceName);
        }
    }
}
