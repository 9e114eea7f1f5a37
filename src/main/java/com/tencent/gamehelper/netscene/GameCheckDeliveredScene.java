/*
 * Sends an order id and the current user id to the checkdelivered command, and the response is not
 * parsed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameCheckDeliveredScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();

    public GameCheckDeliveredScene(String orderId) {
        param.put("orderId", orderId);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no platform account, the user id is sent as an empty string and the request is
        // still built.
        param.put("userId", accountInfo != null ? accountInfo.userId : "");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/game/checkdelivered";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
