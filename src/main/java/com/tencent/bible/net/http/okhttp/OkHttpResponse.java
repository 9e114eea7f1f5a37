package com.tencent.bible.net.http.okhttp;

import com.tencent.bible.net.http.RawHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An okhttp3 response seen as a {@link RawHttpResponse}.
 */
class OkHttpResponse implements RawHttpResponse {
    private final Response response;

    OkHttpResponse(Response response) {
        this.response = response;
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }

    @Override
    public long getContentLength() {
        ResponseBody body = response.body();
        return body != null ? body.contentLength() : -1;
    }

    @Override
    public String getHeader(String name) {
        return response.header(name);
    }

    @Override
    public Map<String, String> getHeaders() {
        Headers headers = response.headers();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    @Override
    public String getContentType() {
        String type = response.header("Content-Type");
        if (type == null && response.body() != null) {
            MediaType mediaType = response.body().contentType();
            type = mediaType != null ? mediaType.toString() : null;
        }
        return type;
    }

    @Override
    public String getContentEncoding() {
        return response.header("Content-Encoding");
    }

    @Override
    public InputStream getInputStream() throws IOException {
        ResponseBody body = response.body();
        return body != null ? body.byteStream() : null;
    }

    @Override
    public void discard() {
        response.close();
    }
}
