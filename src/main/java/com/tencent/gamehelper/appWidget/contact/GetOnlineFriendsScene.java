/*
 * Network request for the online status of a set of friends, sent as the /user/getonlinefriends
 * command. The constructor fixes all parameters: the caller's role id, plus the friend role ids
 * and friend user ids, each list joined into one comma-separated string.
 */
package com.tencent.gamehelper.appWidget.contact;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询用户在线状态
 */
public class GetOnlineFriendsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GetOnlineFriendsScene(long currRoleId, List<String> friendRoleIds, List<String> friendUserIds) {
        params.put("roleId", currRoleId);
        params.put("roleidTopList", String.join(",", friendRoleIds));
        params.put("useridTopList", String.join(",", friendUserIds));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errorType, int resultCode, String message, JSONObject jsonObject) {
        // The response is ignored; this returns 0 whatever errorType or resultCode arrives.
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getonlinefriends";
    }
}
