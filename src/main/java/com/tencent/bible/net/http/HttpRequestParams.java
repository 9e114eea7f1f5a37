package com.tencent.bible.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Method and payload of a request: either a raw body with its content type, or form fields sent
 * url-encoded.
 */
public class HttpRequestParams {
    private String method = "POST";
    private byte[] body;
    private String contentType;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setBody(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
