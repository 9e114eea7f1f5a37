/*
 * Builds a privacy-settings request to "/user/setprivacy" from the stored user id and token plus
 * one entry per PrivacyData, and shows the server message as a toast when the call fails. The base
 * scene reads the map through getRequestParams and reports the outcome through onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetPrivacyScene extends BaseNetScene {
    /**
     * Filled once in the constructor. Each PrivacyData type becomes a key, so a later entry with
     * the same type overwrites an earlier one.
     */
    private Map<String, Object> mRequestParams;

    public SetPrivacyScene(List<PrivacyData> data) {
        mRequestParams = new HashMap<>();
        mRequestParams.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
        mRequestParams.put("token", ConfigManager.getInstance().getStringConfig("token"));
        // The list must not be null, since the loop dereferences it directly.
        for (PrivacyData tmp : data) {
            mRequestParams.put(tmp.type, tmp.value);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mRequestParams;
    }

    @Override
    protected int onNetEnd(int type, int erroCode, String msg, JSONObject responseData) {
        // A non-zero type or a non-zero error code both count as failure. Success shows nothing.
        if (type != 0 || erroCode != 0 ) {
            TGTToast.showToast(msg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/setprivacy";
    }

    public static class PrivacyData {
        public String type;
        public String name;
        /**
         * Only value is sent and name is never put in the request. The (type, name) constructor
         * leaves value at 0.
         */
        public int value;

        public PrivacyData() {
        }

        public PrivacyData(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public PrivacyData(String type, int value) {
            this.type = type;
            this.value = value;
        }
    }
}
