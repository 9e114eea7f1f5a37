/*
 * Adapts a ProtocolRequest to a POST request whose body is the scene's doRequest result, and
 * copies over its timeout and headers.
 */
package com.tencent.gamehelper_foundation.netscene.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.ByteArrayBody;
import com.tencent.bible.net.http.request.PostRequest;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpPostRequestWrapper extends PostRequest {
    ProtocolRequest scene;

    public HttpPostRequestWrapper(ProtocolRequest scene) {
        this.scene = scene;

        // doRequest runs once, here in the constructor. Its result must be a byte array or the
        // cast throws.
        setRequestBody(new ByteArrayBody((byte[]) scene.doRequest()));
        setTimeout(scene.getTimeout());

        HashMap<String, String> postHeader = scene.getPostHeader();

        if (null != postHeader) {
            for(Map.Entry<String, String> entry : postHeader.entrySet()) {
                String key = entry.getKey();
                // Headers with a null or empty name are skipped, as in the GET wrapper.
                if(!TextUtils.isEmpty(key)) {
                    addHeader(key, entry.getValue());
                }
            }
        }
    }

}
