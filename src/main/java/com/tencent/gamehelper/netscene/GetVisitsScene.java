/*
 * Requests one page of a user's visits, starting at lastIndex; the constructor fills lastIndex and
 * userId. onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetVisitsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private int pageAttr;//0:-->我的好友 1:-->我的关注 2:-->最近访客
    public GetVisitsScene(int lastIndex, long userId) {
        params.put("lastIndex", lastIndex);
        params.put("userId", userId);//如果是自己的个人主页 就传自己的userId,如果是别人的主页,就传别人的userId
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getvisits";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {

        return 0;
    }
}
