/*
 * Sends a request to remove one info item from the user's collection for the current game, and on
 * success deletes the matching entry from the local info cache. The constructor reads the account
 * and current game once, so it fixes every parameter before the scene is queued.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.InfoCacheStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelCollectionScene extends BaseNetScene {
    Map<String, Object> params = new HashMap();
    private long infoId;
    private int gameId;

    public DelCollectionScene(long infoId) {
        this.infoId = infoId;
        this.params.put("iInfoId", infoId);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", platformAccountInfo.userId);
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game selected this falls back to -1, and the same -1 is later passed to
        // the cache delete.
        this.gameId = gameInfo != null ? gameInfo.f_gameId : -1;
        this.params.put("gameId", this.gameId);
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/user/delcollection";
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        if (errType == 0 && errCode == 0) {
            // Runs only when both errType and errCode are 0, so any failed request leaves the
            // local cache untouched.
            InfoCacheStorage.getInstance().deleteCollection(this.gameId, -1L, this.infoId, 0L);
        }
        return 0;
    }
}
