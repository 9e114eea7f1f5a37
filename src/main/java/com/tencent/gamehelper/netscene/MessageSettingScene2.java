/*
 * Sends a request to /user/messagesetting with no parameters, since getRequestParams returns null,
 * and onNetEnd ignores the reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

import org.json.JSONObject;

public class MessageSettingScene2 extends BaseNetScene{
    public MessageSettingScene2() {
    }

    @Override
    public String getSceneCmd() {
        return "/user/messagesetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        return 0;
    }
}
