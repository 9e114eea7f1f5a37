/*
 * Posts a request to /game/forbiddengrouptalk to silence one member of a group. It carries the
 * acting role, the target's role and user ids, a reason type, free text and links. The reply is
 * not parsed: onNetEnd returns 0 whatever the codes are.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//禁言
public class GameForbiddenGroupTalk extends BaseNetScene {
    private Map<String,Object> mParams = new HashMap<>();
    /**
     * Every argument is stored as given, with no null or range check, and the map is sent as
     * built.
     */
    public GameForbiddenGroupTalk(long roleId,long groupId,long beForbiddenRoleId,long beForbiddenUserId,String reasonType,String reason,String message,String links){
        mParams.put("roleId",roleId);
        mParams.put("groupId",groupId);
        mParams.put("reasonType",reasonType);
        mParams.put("fbRoleId",beForbiddenRoleId);
        mParams.put("minutes",reason);
        mParams.put("message",message);
        mParams.put("links",links);
        mParams.put("fbUserId",beForbiddenUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/forbiddengrouptalk";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
