/*
 * Builds a kick-out request for a role, with a reason, a message and links. Everything goes into a
 * map at construction that is returned unchanged, and there is no response handling.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KickOutUserScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public KickOutUserScene(long beKickRoleId, long taskId, long reportId, String type, String content, String message, String links) {
        params.put("beKickRoleId", beKickRoleId);
        // Argument names differ from the keys sent: taskId goes out as messageId, reportId as
        // groupId, type as reasonType and content as reason.
        params.put("messageId", taskId);
        params.put("groupId", reportId);
        params.put("reasonType", type);
        params.put("reason", content);
        params.put("message", message);
        params.put("links", links);
    }


    @Override
    public String getSceneCmd() {
        return "/game/kickoutuser";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}
