package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports that the user entered a nearby-battle (blackbox) group; the counterpart of
 * {@link QuitBlackboxScene}.
 */
public class EnterGroupReportScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public EnterGroupReportScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/enterblackbox";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
