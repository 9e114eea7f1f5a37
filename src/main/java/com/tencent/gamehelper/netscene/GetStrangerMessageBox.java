/*
 * Reads the user's stranger-message-box setting from the config endpoint and caches it locally.
 * The constructor sends the platform token. On success, onNetEnd stores a boolean under a config
 * key suffixed with the self contact's user id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetStrangerMessageBox extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public GetStrangerMessageBox() {
        params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().token);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        if (errType == 0 && errCode == 0) {
            JSONObject data = rsp.optJSONObject("data");
            AppContact myself = AppContactManager.getInstance().getMySelfContact();
            // With no self contact the id stays 0, so the key becomes "KEY_STRANGER_FOLDER0".
            long userId = 0;
            if (myself != null) {
                userId = myself.f_userId;
            }
            // The has() check leaves the stored config unchanged when the field is missing. A
            // value of 1 stores true; 0 or any other number stores false.
            if (data != null && data.has("strangerMessageBox")) {
                int strangerMessageBox = data.optInt("strangerMessageBox", 1);
                ConfigManager.getInstance().putBooleanConfig("KEY_STRANGER_FOLDER" + userId, strangerMessageBox == 1);
            }

        }
        // Returns 0 whether or not the call succeeded.
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getconfig";
    }
}
