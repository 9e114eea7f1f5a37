/*
 * Requests /game/calendarnoties with the platform account's userId as its only parameter and
 * returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订阅详情提醒
 *
 */
public class CalendarNotiesScene extends BaseNetScene {

    ///订阅结果通知scene
    private Map<String, Object> params = new HashMap<String, Object>();

    public CalendarNotiesScene() {
        // The account is read here, once, so a scene built before an account switch still sends
        // the earlier userId.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/calendarnoties";
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
