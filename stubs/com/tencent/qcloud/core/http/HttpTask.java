// Stand-in for the unserved Tencent qcloud core SDK (com.tencent.qcloud.core): only the members this app calls.
package com.tencent.qcloud.core.http;

import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.common.QCloudServiceException;

public class HttpTask<T> {
    private final f<T> request;

    HttpTask(f<T> request) {
        this.request = request;
    }

    /** executeNow: no server is reachable through this stand-in, so the request always fails. */
    public h_2 m() throws QCloudClientException, QCloudServiceException {
        throw new QCloudClientException("request failed: no server for " + (request != null ? request.url() : null));
    }
}
