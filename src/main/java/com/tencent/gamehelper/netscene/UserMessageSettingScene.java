/*
 * Requests the user's message settings with no parameters: getRequestParams returns null, and the
 * reply is not examined.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

import org.json.JSONObject;

public class UserMessageSettingScene extends BaseNetScene {

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public String getSceneCmd() {
        return "/user/messagesetting";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
