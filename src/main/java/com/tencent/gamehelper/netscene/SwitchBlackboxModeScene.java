/*
 * Switches a group to the mode named by modeId; only the group id and mode id are sent, with no
 * game or role id.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description :设置黑盒模式
 */
public class SwitchBlackboxModeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public SwitchBlackboxModeScene(long groupId, String modeId){
        params.put("groupId", groupId);
        params.put("modeId", modeId);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/switchblackboxmode";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // Returns 0 whatever the reply.
        return 0;
    }
}
