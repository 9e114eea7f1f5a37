/*
 * Holds a Future of HttpResponse in a private field and does nothing else with it.
 */
package com.tencent.bible.net.http;

import com.tencent.bible.utils.thread.Future;

public class ResponseFuture {
    private Future<HttpResponse> future;
    public ResponseFuture(Future<HttpResponse> future) {
        this.future = future;
    }


}
