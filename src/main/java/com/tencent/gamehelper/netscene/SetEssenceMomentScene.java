/*
 * Marks a moment as essence, or removes the mark, for the current account and game. Parameters are
 * filled only when platform account info is available. Otherwise the map stays empty. onNetEnd
 * does no local update.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置精华帖
 */
public class SetEssenceMomentScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SetEssenceMomentScene(long momentId, boolean opeFlag) {
        AccountMgr accountMgr = AccountMgr.getInstance();
        AccountMgr.PlatformAccountInfo account = accountMgr.getPlatformAccountInfo();
        if (null != account) {
            // The userId is stored as a string on the account and is converted to a long with
            // DataUtil.parseLong before sending.
            params.put("userId", DataUtil.parseLong(account.userId));
            params.put("gameId", accountMgr.getCurrentGameId());
            params.put("momentId", momentId);
            // true is sent as 1 (set essence) and false as 0 (remove).
            params.put("opeFlag", opeFlag ? 1 : 0);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/moment/addremoveessencemoments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
