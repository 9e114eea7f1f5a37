package com.tencent.bible.net.http;

/**
 * Decides whether the body of a response is read.
 */
public interface ResponseFilter {
    /**
     * @param response  the result being filled; its ResponseInfo already holds status and content
     *                  type
     * @param response2 the raw response
     * @return true to read the body
     */
    boolean accept(HttpResponse response, RawHttpResponse response2);
}
