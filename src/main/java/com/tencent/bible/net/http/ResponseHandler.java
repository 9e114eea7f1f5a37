/*
 * Supplies the response object for a URL and fills it from a successful raw reply; false triggers
 * a discard and a retry check.
 */
package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.utils.thread.ThreadPool;

public interface ResponseHandler {
    HttpResponse findCachedResponse(String url);

    boolean handleResponse(RawHttpResponse httpResponse, HttpResponse response, HttpRequest request,
                          ThreadPool.JobContext jc) throws Exception;
}
