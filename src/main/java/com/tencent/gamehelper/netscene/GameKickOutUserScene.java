/*
 * Sends a request to /game/kickoutuser to remove a user from a group. The request is tied to a
 * message id and carries a reason type, reason text, a message and links. onNetEnd ignores the
 * reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//踢人
public class GameKickOutUserScene extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    /**
     * Values are stored as given, and null strings go into the map unchanged.
     */
    public GameKickOutUserScene(long beKickRoleId,long messageId, long groupId, String reasonType, String reason,String message,String links){

        params.put("beKickRoleId",beKickRoleId);
        params.put("messageId",messageId);
        params.put("groupId",groupId);
        params.put("reasonType",reasonType);
        params.put("reason",reason);
        params.put("message",message);
        params.put("links",links);

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/kickoutuser";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
