/*
 * Requests calendar detail data from /game/calendar, sending only the account's userId, and leaves
 * the reply unread in onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行事历详情数据
 *
 */
public class CalendarScene extends BaseNetScene {

    ///拉去日历详情数据scene
    private Map<String, Object> params = new HashMap<String, Object>();

    public CalendarScene() {
        // The userId is captured at construction; later account changes do not alter this scene's
        // request.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }


    @Override
    public String getSceneCmd() {
        return "/game/calendar";
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
