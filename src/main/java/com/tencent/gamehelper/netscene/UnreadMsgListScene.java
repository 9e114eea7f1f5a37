/*
 * Requests the unread message list of the given type, passing fromTime and lastReadTime through
 * unchanged with the current game and user; onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnreadMsgListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();
    public UnreadMsgListScene(int type, long fromTime, long lastReadTime) {
        params.put("type", type);
        params.put("fromTime", fromTime);
        params.put("lastReadTime", lastReadTime);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // A missing current game sends gameId 0, and missing account info sends userId 0, so the
        // request can be built before login data exists.
        params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);

        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info != null ? info.userId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/user/unreadmsglist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        return 0;
    }
}
