/*
 * Requests a page of the user's collected info items for the current game, starting at lastIndex.
 * onNetEnd ignores the response and stores nothing locally.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetCollectionsScene extends BaseNetScene {
    Map<String, Object> params = new HashMap();

    public GetCollectionsScene(int lastIndex) {
        this.params.put("lastIndex", lastIndex);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", platformAccountInfo.userId);
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // When no game is selected, gameId is sent as -1. userId is read when the scene is built,
        // not when it is sent.
        this.params.put("gameId", gameInfo != null ? gameInfo.f_gameId : -1);
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/user/getcollections";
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
