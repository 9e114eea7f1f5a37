/*
 * Builds the request for the role list of one area and server. The constructor fills the map once
 * from the current platform account and the arguments, and getRequestParams returns it for the
 * arearoles command.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取当前大区下的角色列表
 */
public class AreaRoleScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();

    public AreaRoleScene(String uin,int areaId,int serverId) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId",accountInfo.userId);
        params.put("token",accountInfo.token);
        // The game id is fixed at 20004 rather than taken from the caller.
        params.put("gameId",20004);
        params.put("uin",uin);
        params.put("areaId",areaId);
        params.put("serverId",serverId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/arearoles";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
