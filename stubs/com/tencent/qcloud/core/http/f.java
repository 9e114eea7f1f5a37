// Stand-in for the unserved Tencent qcloud core SDK (com.tencent.qcloud.core): only the members this app calls.
// A request (QCloudHttpRequest) and its builder f.a: q(url), j(method), a(header), e() builds.
package com.tencent.qcloud.core.http;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class f<T> extends HttpRequest<T> {
    f(URL url, String method, Map<String, List<String>> headers) {
        super(url, method, headers);
    }

    public static class a<T> {
        private URL url;
        private String method = "GET";
        private final Map<String, List<String>> headers = new LinkedHashMap<>();

        public a<T> q(URL url) {
            this.url = url;
            return this;
        }

        public a<T> j(String method) {
            this.method = method;
            return this;
        }

        public a<T> a(String name, String value) {
            List<String> values = headers.get(name);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(name, values);
            }
            values.add(value);
            return this;
        }

        public f<T> e() {
            return new f<>(url, method, copy(headers));
        }
    }
}
