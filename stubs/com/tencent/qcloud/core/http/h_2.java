// Stand-in for the unserved Tencent qcloud core SDK (com.tencent.qcloud.core): only the members this app calls.
// A finished request's result (HttpResult): d() succeeded, c() headers, b(name) one header.
package com.tencent.qcloud.core.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class h_2 {
    private final int code;
    private final Map<String, List<String>> headers;

    public h_2(int code, Map<String, List<String>> headers) {
        this.code = code;
        this.headers = headers != null ? headers : Collections.<String, List<String>>emptyMap();
    }

    public boolean d() {
        return code >= 200 && code < 300;
    }

    public Map<String, List<String>> c() {
        return headers;
    }

    public String b(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }
}
