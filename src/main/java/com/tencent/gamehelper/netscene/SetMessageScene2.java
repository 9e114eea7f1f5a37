/*
 * Sends the shield value given to the constructor to /user/setmessage; getRequestParams builds a
 * fresh one-entry map on every call, and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**开启免打扰*/
public class SetMessageScene2 extends BaseNetScene{

    private int shield;

    public SetMessageScene2(int shield) {
        this.shield = shield;
    }

    @Override
    public String getSceneCmd() {
        return "/user/setmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("shield", shield);
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        return 0;
    }
}
