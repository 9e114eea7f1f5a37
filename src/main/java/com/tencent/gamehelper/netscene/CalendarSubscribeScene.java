/*
 * Sends a calendar subscription change to /game/calendarbook: the account's userId, the calendarId
 * and the hasBook value, with the reply ignored by onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行事历订阅功能
 *
 */
public class CalendarSubscribeScene extends BaseNetScene {

    ///订阅scene
    private Map<String, Object> params = new HashMap<String, Object>();

    public CalendarSubscribeScene(int calendarId, int hasBook) {
        // Account info is read once when the scene is built, so the request carries the userId
        // current at that moment.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("calendarId", calendarId);
        // calendarId and hasBook are put into the request unchanged.
        params.put("hasBook", hasBook);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/calendarbook";
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
