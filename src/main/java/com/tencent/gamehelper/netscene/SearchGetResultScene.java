/*
 * Builds the /search/getresults request for a keyword from a given source. It uses the same role
 * and account fallbacks and the same fixed gameId, apiVersion and cSystem values as the by-type
 * search, but has no page.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchGetResultScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap();

    public String getSceneCmd() {
        return "/search/getresults";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.param;
    }

    public SearchGetResultScene(String keyword, String source) {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        Map<String, Object> map = this.param;
        // roleId falls back to 0 when there is no current role.
        map.put("roleId", Long.valueOf(currentRole != null ? currentRole.f_roleId : 0));
        map.put("gameId", 20004);
        // With no account info, userId is sent as an Integer 0 and token as an empty string
        // instead of the constructor throwing.
        map.put("userId", platformAccountInfo != null ? platformAccountInfo.userId : Integer.valueOf(0));
        map.put("token", platformAccountInfo != null ? platformAccountInfo.token : "");
        map.put("apiVersion", 2);
        map.put("cSystem", "android");
        map.put("source", source);
        map.put("keyword", keyword);
    }
}
