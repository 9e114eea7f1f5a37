package com.tencent.bible.net.http.request;

/**
 * A request built by an HttpAgent, ready to run: {@link #getRequest()} is the agent's own request
 * object (an okhttp3.Request for OkHttpAgent).
 */
public class PreparedRequest {
    private final Object request;
    private final String method;
    private final String url;

    public PreparedRequest(Object request, String method, String url) {
        this.request = request;
        this.method = method;
        this.url = url;
    }

    public Object getRequest() {
        return request;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }
}
