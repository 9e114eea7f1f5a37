/*
 * Requests the notice of one group, identified by game, role and group id; onNetEnd returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupNoticeScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * All three ids are put in the map exactly as passed.
     */
    public GroupNoticeScene(int gameId, long roleId, long groupId) {
        requestParams.put("gameId", gameId);
        requestParams.put("roleId", roleId);
        requestParams.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getgroupnotice";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
