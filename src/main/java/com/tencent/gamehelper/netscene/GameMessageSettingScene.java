/*
 * Requests the message setting for one friend or group of a role. The fields are stored at
 * construction, and getRequestParams builds a new map on each call.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameMessageSettingScene extends BaseNetScene {

    private long mRoldId;
    private int mGameId;
    private long mFriendRoleId;
    private String mType;

    public GameMessageSettingScene(int gameId, long roleId, long id, String type) {
        mGameId = gameId;
        mRoldId = roleId;
        mFriendRoleId = id;
        mType = type;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("gameId", mGameId);
        params.put("roleId", mRoldId);
        params.put("type", mType);
        // The same id is sent as friendRoleId for type friend and as groupId for type group. It is
        // not sent for any other type, including null, since equals is called on the literal.
        if ("friend".equals(mType)) {
            params.put("friendRoleId", mFriendRoleId);
        } else if ("group".equals(mType)) {
            params.put("groupId", mFriendRoleId);
        }
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/messagesetting";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

}
