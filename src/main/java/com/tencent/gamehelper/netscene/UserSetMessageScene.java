/*
 * Sends the user's message shield setting as a single integer, and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSetMessageScene extends BaseNetScene {
    private int mShield;
    public UserSetMessageScene(int shield){
        mShield = shield;
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        // A new map is built on every call, holding the current mShield value.
        Map<String, Object> params = new HashMap<>();
        params.put("shield", mShield);
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/setmessage";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
