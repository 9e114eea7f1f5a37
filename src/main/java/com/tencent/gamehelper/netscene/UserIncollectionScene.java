/*
 * Sends an information id, with the current user and game ids, to the incollection endpoint;
 * onNetEnd ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserIncollectionScene extends BaseNetScene {

    Map<String, Object> params = new HashMap<>();

    public UserIncollectionScene(long iInfoId) {
        params.put("iInfoId", iInfoId);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without a platform account this line throws NullPointerException, as accountInfo is not
        // checked.
        params.put("userId", accountInfo.userId);
        params.put("gameId", 20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/incollection";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        return 0;
    }

}
