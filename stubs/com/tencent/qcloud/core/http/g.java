// Stand-in for the unserved Tencent qcloud core SDK (com.tencent.qcloud.core): only the members this app calls.
// An HTTP response (HttpResponse) as parsed by CosXmlResult.
package com.tencent.qcloud.core.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class g {
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;

    public g(int code, String message, Map<String, List<String>> headers) {
        this.code = code;
        this.message = message;
        this.headers = headers != null ? headers : Collections.<String, List<String>>emptyMap();
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }
}
