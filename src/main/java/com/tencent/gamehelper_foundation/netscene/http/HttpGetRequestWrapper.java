/*
 * Adapts a ProtocolRequest to the library's GET request by copying over the scene's timeout and
 * headers.
 */
package com.tencent.gamehelper_foundation.netscene.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.request.GetRequest;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRequestWrapper extends GetRequest {
    ProtocolRequest scene;

    public HttpGetRequestWrapper(ProtocolRequest scene) {
        this.scene = scene;

        setTimeout(scene.getTimeout());
        HashMap<String, String> postHeader = scene.getPostHeader();

        // A null header map adds no headers.
        if (null != postHeader) {
            for(Map.Entry<String, String> entry : postHeader.entrySet()) {
                String key = entry.getKey();
                // Headers with a null or empty name are skipped.
                if(!TextUtils.isEmpty(key)) {
                    addHeader(key, entry.getValue());
                }
            }
        }
    }
}
