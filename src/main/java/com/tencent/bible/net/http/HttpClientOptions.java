package com.tencent.bible.net.http;

/**
 * Client settings of an {@link AbstractHttpTemplate}, in milliseconds; -1 leaves the default.
 */
public class HttpClientOptions {
    public long connectTimeout = -1;
    /** Read and write timeout. */
    public long socketTimeout = -1;
    /** Longest wait for a free connection; the request timeout covers it. */
    public long poolTimeout = -1;
    public boolean gzipRequest;
    public boolean keepCookies = true;
}
