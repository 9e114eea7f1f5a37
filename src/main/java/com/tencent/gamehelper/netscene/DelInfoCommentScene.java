/*
 * Sends a delete request for one comment on an info item, built from the caller's ids plus the
 * current game id. onNetEnd ignores the response and changes no local state.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelInfoCommentScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public DelInfoCommentScene(long infoId, long userId, long commentId) {
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // Unlike the collection requests, a missing current game is sent as 0 rather than -1.
        this.params.put("gameId", gameInfo != null ? gameInfo.f_gameId : 0);
        this.params.put("userId", userId);
        this.params.put("commentId", commentId);
        this.params.put("iInfoId", infoId);
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/user/delinfocomment";
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
