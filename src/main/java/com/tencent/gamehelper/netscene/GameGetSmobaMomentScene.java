/*
 * Builds a /game/getsmobamoment request keyed by a release time, with two constructors. One takes
 * userId from the logged-in account and leaves it out when no account info exists. The other takes
 * userId from the caller and needs no login. onNetEnd returns 0 for every reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetSmobaMomentScene extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();
    private static final String TAG = "GameGetSmobaMomentScene";

    public GameGetSmobaMomentScene(long friendUserId,long dtReleaseTime){

        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(accountInfo != null) {
            params.put("userId", accountInfo.userId);
        }
        params.put("roleId",friendUserId);
        params.put("dtReleaseTime",dtReleaseTime);

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override


    public String getSceneCmd() {
        return "/game/getsmobamoment";
    }


    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject rspObject) {

        return 0;
    }

    /**
     * 不需要登录
     */
    public GameGetSmobaMomentScene(String userId, long roleId, long dtReleaseTime){

        // The caller's userId is stored as given, even when it is null or empty.
        params.put("userId",userId);
        params.put("roleId",roleId);
        params.put("dtReleaseTime",dtReleaseTime);

    }

}
