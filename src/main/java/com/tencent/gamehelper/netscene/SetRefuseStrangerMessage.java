/*
 * Sends the stranger-message refusal switch to "/user/setconfig" with the platform account's user
 * id and token. On success it stores the chosen state locally as a boolean keyed by the current
 * user id. The constructor keeps the state so that onNetEnd can write it once the server accepts.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetRefuseStrangerMessage extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    /**
     * Kept from the constructor because onNetEnd gets no request data back.
     */
    private int refuseStrangerMessage;

    /**
     * 设置拒绝开关状态
     *
     * @param state 0：允许  1：拒绝
     */
    public SetRefuseStrangerMessage(int state) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("refuseStrangerMessage", state);
        this.refuseStrangerMessage = state;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        if (type == 0 && errorCode == 0) {
            boolean refuseStrangerMsg;
            // Only 1 maps to true. 0 and any other value are stored as false.
            if (refuseStrangerMessage == 1) {
                refuseStrangerMsg = true;
            } else {
                refuseStrangerMsg = false;
            }
            // The key is the prefix plus the id, e.g. user 123 gives
            // "KEY_REFUSE_STRANGER_MESSAGE123". The id is read from getMyselfUserId at response
            // time, not taken from the request.
            String userId = "KEY_REFUSE_STRANGER_MESSAGE" + AccountMgr.getInstance().getMyselfUserId();
            ConfigManager.getInstance().putBooleanConfig(userId, refuseStrangerMsg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/setconfig";
    }
}
