/*
 * Sends only an order id to the checkmoney command. Unlike GameCheckDeliveredScene it adds no user
 * id, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameCheckMoney extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GameCheckMoney(String orderId) {
        params.put("orderId", orderId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/checkmoney";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
