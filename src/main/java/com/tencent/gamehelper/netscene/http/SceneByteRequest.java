/*
 * Adapts a NetScene into a byte-body HTTP request: it copies the URL and timeout, wraps the byte[]
 * from doRequest as the body, and adds each header with a non-empty name.
 */
package com.tencent.gamehelper.netscene.http;

import android.text.TextUtils;

import com.tencent.bible.net.http.PlayerEventHandler;
import com.tencent.bible.net.http.request.ByteRequestBase;
import com.tencent.gamehelper.netscene.base.NetScene;

import java.util.HashMap;
import java.util.Map;

public class SceneByteRequest extends ByteRequestBase {

    public SceneByteRequest(NetScene scene) {
        this.scene = scene;
        setUrl(scene.getUrl());
        // The cast throws ClassCastException if doRequest returns a non-null value that is not a
        // byte[].
        setBody(new PlayerEventHandler((byte[]) scene.doRequest()));
        setTimeout(scene.getTimeout());

        HashMap<String, String> headerMaps = scene.getPostHeader();
        if (headerMaps != null) {
            for (Map.Entry<String, String> header : headerMaps.entrySet()) {
                String key = header.getKey();
                // Headers with a null or empty name are dropped; values are passed unchanged.
                if (!TextUtils.isEmpty(key)) {
                    addHeader(key, header.getValue());
                }
            }
        }
    }

    /**
     * Package-private, so classes in this package can reach the originating scene from the
     * request.
     */
    NetScene scene;
}
