/*
 * Callbacks delivering, per request id, a typed success result or an error code.
 */
package com.tencent.gamehelper.request;

public interface ResponseHandler<T>{

    void onResponseSuccess(int reqId, T response, Object obj);

    void onResponseFail(int reqId, int errorCode, String errorInfo);
}
