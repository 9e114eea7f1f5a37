/*
 * Adds a moment to, or removes it from, the selected collection through
 * "/moment/addremoveessencemoments". opeFlag is 1 to add and 0 to remove, and onNetEnd ignores the
 * response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentAddToSelectedCollectionScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public MomentAddToSelectedCollectionScene(long momentId, boolean addToCollection) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no platform account the constructor returns early and params stays empty, so the
        // request carries none of these fields.
        if (account == null) return;
        params.put("userId", DataUtil.optLong(account.userId));
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("momentId", momentId);
        params.put("opeFlag", addToCollection ? 1 : 0);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }


    @Override
    public String getSceneCmd() {
        return "/moment/addremoveessencemoments";
    }
}
