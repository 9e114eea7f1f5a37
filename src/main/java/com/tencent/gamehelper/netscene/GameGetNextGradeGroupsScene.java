/*
 * Requests one page of groups from /game/getnextgradegroups for a role and group, adding userId
 * only when account info is present; the reply is not parsed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetNextGradeGroupsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GameGetNextGradeGroupsScene(long roleID,long groupId, int page) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if(accountInfo != null) {
            params.put("userId", accountInfo.userId);
        }
        params.put("roleId", roleID);
        params.put("groupId", groupId);
        // The page sent is one more than the argument, so a zero-based page 0 goes out as 1.
        params.put("page", page + 1);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getnextgradegroups";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
