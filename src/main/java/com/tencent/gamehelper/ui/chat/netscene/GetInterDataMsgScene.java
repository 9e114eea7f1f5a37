/*
 * Request whose command path is sendinterdatamsg. It carries the caller's role id and the friend's
 * role id and user id, all fixed at construction.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetInterDataMsgScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetInterDataMsgScene(long roleId, long friendRoleId, long friendUserId) {
        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String toast, JSONObject responseData) {
        return super.onNetEnd(errType, errCode, toast, responseData);
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendinterdatamsg";
    }
}
