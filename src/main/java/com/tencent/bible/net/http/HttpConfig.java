package com.tencent.bible.net.http;

/**
 * Client settings for an {@link HttpAgent}. Timeouts are in milliseconds; -1 leaves the agent's
 * default (10 seconds).
 */
public class HttpConfig {
    /** Base for relative request URLs; null when requests carry full URLs. */
    public String baseUrl;
    /** Keep cookies across requests. */
    public boolean keepCookies = true;
    /** Gzip request bodies. */
    public boolean gzipRequest;
    public int connectTimeout = -1;
    public int readTimeout = -1;
    public int writeTimeout = -1;
}
