/*
 * Turns push for one info column on or off through "/game/subinfocolumn", sending subFlag under
 * the key "type"; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开启或关闭栏目推送接口
 */
public class SubInfoColumnScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SubInfoColumnScene(long columnId, int subFlag) {
        params.put("columnId", columnId);
        // subFlag is passed through without any range check.
        params.put("type", subFlag);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        // Falls back to game id 0 when AccountMgr has no current game.
        params.put("gameId", item != null ? item.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/subinfocolumn";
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
