/*
 * Reports another role in a group via /game/reportrole. It sends the reporter's role id, the
 * reported role id, the group id, the reason text and links. The reply is not examined, and
 * onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameReportRole extends BaseNetScene {

    private Map<String,Object> mParams = new HashMap<>();

    public GameReportRole(long roleId,long beReportRoleId,long groupId,String reason,String links){
        mParams.put("roleId",roleId);
        mParams.put("rpRoleId",beReportRoleId);
        mParams.put("groupId",groupId);
        // The reason argument is sent under the message key.
        mParams.put("message",reason);
        mParams.put("links",links);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/reportrole";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
