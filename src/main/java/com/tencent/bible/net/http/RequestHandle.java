package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.HttpRequest;

/**
 * What a template returns for a request: lets the caller cancel it.
 */
public class RequestHandle {
    private final HttpRequest request;
    private final ResponseFuture future;

    public RequestHandle(HttpRequest request, ResponseFuture future) {
        this.request = request;
        this.future = future;
    }

    /** No listener call is made for the request after this. */
    public void cancel() {
        request.cancel();
    }

    public boolean isCancelled() {
        return request.isCancelled();
    }

    /** False when the request joined a job already running for the same key. */
    public boolean startedJob() {
        return future != null;
    }

    public HttpRequest getRequest() {
        return request;
    }
}
