/*
 * Builds the request for the /ugc/modsubcommentlist command. The constructor fills one parameter
 * map, getRequestParams returns it unchanged, and onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OasisSubCommentListScene extends BaseNetScene {
    private Map<String, Object> params;

    public OasisSubCommentListScene(long commentId, String lastModId, long gameId, String roleId, String topCommentId) {
        this.params = new HashMap<>();
        this.params.put("commentId", commentId);
        this.params.put("gameId", 20004);
        this.params.put("modId", lastModId);
        this.params.put("roleId", AccountMgr.getInstance().getCurrentRoleId());
        this.params.put("topCommentId", topCommentId);
        // The constructor's roleId argument is sent under fromTime and its gameId argument as a
        // string under fromId. The map's own gameId is the constant 20004, and its roleId comes
        // from AccountMgr's current role.
        this.params.put("fromTime", roleId);
        this.params.put("fromId", String.valueOf(gameId));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/modsubcommentlist";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }
}
