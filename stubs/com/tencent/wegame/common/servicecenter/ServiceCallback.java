// Stand-in for the WeGame common service center (com.tencent.wegame.common.servicecenter): the
// answer of a service call.
package com.tencent.wegame.common.servicecenter;

public interface ServiceCallback {
    enum ServiceState {
        SUCCESS,
        FAIL
    }

    void onResult(ServiceState state, Object result);
}
