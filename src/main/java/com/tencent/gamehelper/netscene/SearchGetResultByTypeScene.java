/*
 * Builds the /search/getresultbytype request for one page of one result type. The constructor
 * reads the current role and the platform account once and fills a fixed set of keys. Fallbacks
 * let the request be built even when either of them is missing.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchGetResultByTypeScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap();

    public String getSceneCmd() {
        return "/search/getresultbytype";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.param;
    }

    public SearchGetResultByTypeScene(int page, String type, String keyword) {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        Map<String, Object> map = this.param;
        map.put("page", Integer.valueOf(page));
        // With no current role, roleId is 0.
        map.put("roleId", Long.valueOf(currentRole != null ? currentRole.f_roleId : 0));
        // gameId and apiVersion are fixed values, not taken from the current game.
        map.put("gameId", 20004);
        // Without account info, userId becomes an Integer 0 and token an empty string, so the type
        // of userId depends on which case applies.
        map.put("userId", platformAccountInfo != null ? platformAccountInfo.userId : Integer.valueOf(0));
        map.put("token", platformAccountInfo != null ? platformAccountInfo.token : "");
        map.put("apiVersion", 2);
        map.put("cSystem", "android");
        map.put("keyword", keyword);
        map.put("type", type);
    }
}
