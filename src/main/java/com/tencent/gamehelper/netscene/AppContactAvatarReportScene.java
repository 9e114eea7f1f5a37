package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取头像后上报服务器
 *
 */
public class AppContactAvatarReportScene extends BaseNetScene{

    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * Both values are sent as given under the keys friendUserId and avatar. The response is not
     * read, and onNetEnd always returns 0.
     */
    public AppContactAvatarReportScene(String friendUserId, String avatarToken){
        params.put("friendUserId", friendUserId);
        params.put("avatar", avatarToken);
    }

    @Override
    public String getSceneCmd() {
        return "/user/reportavatar";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
