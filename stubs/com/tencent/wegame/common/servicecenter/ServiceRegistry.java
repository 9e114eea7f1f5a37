// Stand-in for the WeGame common service center (com.tencent.wegame.common.servicecenter): where
// providers register the object that handles a service name.
package com.tencent.wegame.common.servicecenter;

public interface ServiceRegistry {
    void register(String serviceName, Object handler);
}
