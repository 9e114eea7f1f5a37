package com.tencent.bible.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A raw HTTP response as an {@link HttpAgent} returns it.
 */
public interface RawHttpResponse {
    int getStatusCode();

    /** Length of the body, -1 when unknown. */
    long getContentLength();

    String getHeader(String name);

    /** All headers, the last value for repeated names. */
    Map<String, String> getHeaders();

    String getContentType();

    String getContentEncoding();

    /** The body, or null when there is none. */
    InputStream getInputStream() throws IOException;

    /** Drops the body and frees the connection. */
    void discard();
}
