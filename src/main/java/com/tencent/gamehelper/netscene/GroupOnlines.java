/*
 * Asks /game/grouponlines for one page of a group's online members. The user id and token come
 * from the current platform account. From the RoleFriendShip, f_belongToRoleId is sent as roleId
 * and f_roleId as groupId.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GroupOnlines extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GroupOnlines(RoleFriendShip roleFriendShip, int page) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        params.put("roleId", roleFriendShip.f_belongToRoleId);
        params.put("groupId", roleFriendShip.f_roleId);
        params.put("page", page);
    }

    @Override
    public String getSceneCmd() {
        return "/game/grouponlines";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        return 0;
    }


}
