/*
 * Requests one page of a group's online members from "/game/grouponlines" using platform account
 * credentials. onNetEnd ignores the result and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeetMembersScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public MeetMembersScene(RoleFriendShip friendShip, int page) {
        AccountMgr.PlatformAccountInfo accountResult = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountResult.userId);
        params.put("token", accountResult.token);
        // The friendship's f_belongToRoleId is sent as roleId and its f_roleId as groupId. The
        // account info read above must be non-null.
        params.put("roleId", friendShip.f_belongToRoleId);
        params.put("groupId", friendShip.f_roleId);
        params.put("page", page);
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
        return "/game/grouponlines";
    }
}
