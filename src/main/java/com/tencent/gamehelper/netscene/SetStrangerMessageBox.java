/*
 * Sends the stranger message folder switch to "/user/setconfig". On success it records the state
 * locally as a boolean keyed by the own contact's user id. The constructor keeps the state so that
 * onNetEnd can store it after the server accepts.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置陌生人消息开关
 */
public class SetStrangerMessageBox extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    /**
     * The initial 1 is always replaced by the constructor argument.
     */
    private int strangerMessageBox = 1;

    public SetStrangerMessageBox(int state) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("strangerMessageBox", state);
        this.strangerMessageBox = state;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        if (type == 0 && errorCode == 0) {
            boolean strangerFolder;
            AppContact contact = AppContactManager.getInstance().getMySelfContact();
            // Only 1 is stored as true. Any other value stores false.
            if (strangerMessageBox == 1) {
                strangerFolder = true;
            } else {
                strangerFolder = false;
            }
            // When no own contact is loaded, the key falls back to id 0, giving
            // "KEY_STRANGER_FOLDER0". The flag is still written under that shared key rather than
            // skipped.
            long userId = (contact != null) ? contact.f_userId : 0;
            String key = "KEY_STRANGER_FOLDER" + userId;
            ConfigManager.getInstance().putBooleanConfig(key, strangerFolder);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/setconfig";
    }

}
