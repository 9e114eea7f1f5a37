// Stand-in for the unserved Tencent qcloud core SDK (com.tencent.qcloud.core): only the members this app calls.
package com.tencent.qcloud.core.http;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest<T> {
    protected final URL url;
    protected final String method;
    protected final Map<String, List<String>> headers;

    protected HttpRequest(URL url, String method, Map<String, List<String>> headers) {
        this.url = url;
        this.method = method;
        this.headers = headers;
    }

    public URL url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    static Map<String, List<String>> copy(Map<String, List<String>> headers) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            out.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return out;
    }
}
