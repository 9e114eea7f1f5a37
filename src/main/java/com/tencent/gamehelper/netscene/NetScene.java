package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.netscene.base.EncryptedNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * JSON scene of the app's API: posts its request params to the server URL plus
 * {@link #getSceneCmd()} when queued with {@link NetSceneQueue}, then hands the parsed response to
 * {@link #onNetEnd} and to the callback.
 */
public abstract class NetScene extends BaseNetScene {

    /**
     * Key used to encrypt request and long-connection packets.
     */
    public static String getTeaKey(String token) {
        return EncryptedNetScene.getTeaKey(token);
    }

    public void setCallback(NetSceneCallback callback) {
        super.setCallback(callback);
    }

    /**
     * Older listener form of the callback; it gets the same arguments.
     */
    public void setCallback(final NetEndListener listener) {
        if (listener == null) {
            super.setCallback((INetSceneCallback) null);
            return;
        }
        super.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject response, Object tempObject) {
                listener.onNetEnd(result, returnCode, returnMsg, response, tempObject);
            }
        });
    }

    /**
     * One request parameter by name, or null.
     */
    public Object getRequestParam(String key) {
        Map<String, Object> params = getRequestParams();
        return params != null ? params.get(key) : null;
    }
}
