// Stand-in for the unserved Tencent qcloud core SDK (com.tencent.qcloud.core): only the members this app calls.
// The HTTP client (QCloudHttpClient): g() the shared client, k(request) a task to run it.
package com.tencent.qcloud.core.http;

public class s {
    private static final s DEFAULT = new s();

    public static s g() {
        return DEFAULT;
    }

    public <T> HttpTask<T> k(f<T> request) {
        return new HttpTask<>(request);
    }
}
