/*
 * Builds the /game/specialonlines request for one page of a given type. It takes the user id and
 * token from the platform account and the two role ids from a RoleFriendShip.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpecialMembersScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/specialonlines";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public SpecialMembersScene(RoleFriendShip roleFriendShip, int type, int page) {
        // Both platformAccountInfo and roleFriendShip are dereferenced without a check, so neither
        // may be null.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", platformAccountInfo.userId);
        this.params.put("token", platformAccountInfo.token);
        // roleId takes the friendship's f_belongToRoleId, while its f_roleId is sent as groupId
        // rather than as roleId.
        this.params.put("roleId", Long.valueOf(roleFriendShip.f_belongToRoleId));
        this.params.put("groupId", Long.valueOf(roleFriendShip.f_roleId));
        this.params.put("type", Integer.valueOf(type));
        this.params.put("page", Integer.valueOf(page));
    }
}
