/*
 * Adapts a NetScene into an HTTP request whose body is sent as application/x-www-form-urlencoded.
 * It copies the URL, timeout and every header with a non-empty name.
 */
package com.tencent.gamehelper.netscene.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.ByteArrayBody;
import com.tencent.bible.net.http.request.RequestBase;
import com.tencent.gamehelper.netscene.base.NetScene;

import java.util.HashMap;
import java.util.Map;

public class SceneStringRequest extends RequestBase {

    public SceneStringRequest(NetScene netScene) {
        this.scene = netScene;
        setUrl(netScene.getUrl());
        Object body = netScene.doRequest();
        // A byte[] body is used as is; anything else goes through String.valueOf, so a null body
        // becomes the text "null". That text is encoded with the platform default charset.
        setBodyInternal(new ByteArrayBody(body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(), "application/x-www-form-urlencoded"));
        setTimeout(netScene.getTimeout());

        HashMap<String, String> headerMaps = netScene.getPostHeader();
        if (headerMaps != null) {
            for (Map.Entry<String, String> header : headerMaps.entrySet()) {
                String key = header.getKey();
                // Headers with a null or empty name are skipped; values are passed unchanged.
                if (!TextUtils.isEmpty(key)) {
                    addHeader(key, header.getValue());
                }
            }
        }
    }

    NetScene scene;
}
