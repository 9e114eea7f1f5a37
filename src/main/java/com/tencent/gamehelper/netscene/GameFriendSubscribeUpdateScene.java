/*
 * Sends /game/friendssubupdate with the player's roleId and the friend's role id under tgrRoleId,
 * and ignores the outcome by returning 0 from onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameFriendSubscribeUpdateScene extends BaseNetScene {

    /**
     * The constructor always assigns a fresh HashMap, so getRequestParams never returns this
     * initial null.
     */
    Map<String, Object> params = null;

    public GameFriendSubscribeUpdateScene(long roleId, long friendRoleId){
        params = new HashMap<>();
        mFriendRoleId = friendRoleId;

        this.params.put("roleId" ,roleId);
        this.params.put("tgrRoleId", friendRoleId);
    }

    private long mFriendRoleId;

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/friendssubupdate";
    }

    @Override
    protected int onNetEnd(int errCode, int errType, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
