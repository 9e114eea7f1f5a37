/*
 * Sends a keyword search with a page index to "/game/searchinfo", tagged with the current game;
 * onNetEnd ignores the reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索接口
 */
public class SearchInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public SearchInfoScene(String keyword, int pageindex) {
        params.put("keyword", keyword);
        params.put("page", pageindex);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game, gameId is sent as 0 instead of being omitted.
        params.put("gameId", item != null ? item.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/searchinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {

        return 0;
    }

}
