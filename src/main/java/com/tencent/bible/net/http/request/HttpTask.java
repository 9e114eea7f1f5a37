package com.tencent.bible.net.http.request;

/**
 * A request as its callbacks see it.
 */
public interface HttpTask {
    String getUrl();

    /** Requests with the same key share one network job. */
    String getKey();

    boolean isCancelled();

    void cancel();
}
