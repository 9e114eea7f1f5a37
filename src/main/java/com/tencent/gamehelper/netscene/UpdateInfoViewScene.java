/*
 * Reports a view of one info item to "/game/updateinfoview" together with the current game id; the
 * reply is not processed and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更新阅读量接口
 */
public class UpdateInfoViewScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public UpdateInfoViewScene(long iInfoId) {
        params.put("iInfoId", iInfoId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        // Sends 0 as gameId when no current game is set.
        params.put("gameId", item != null ? item.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/updateinfoview";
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
