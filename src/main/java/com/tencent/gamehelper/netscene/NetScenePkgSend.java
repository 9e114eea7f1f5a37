package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates the pay order of a red packet before payment: type 1 single, 2 normal group, 3 random
 * group packet. The response data carries the "orderId" the packet is later sent with
 * ({@link SendMoneyScene}).
 */
public class NetScenePkgSend extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public NetScenePkgSend(long sendRoleId, int type, long receiveRoleId, int amount, float rmb, int money,
                           int configId, int gameId, String leaveMsg) {
        params.put("roleId", sendRoleId);
        params.put("type", type);
        params.put("receiveRoleId", receiveRoleId);
        params.put("amount", amount);
        params.put("rmb", rmb);
        params.put("money", money);
        params.put("configId", configId);
        params.put("gameId", gameId);
        params.put("leaveMsg", leaveMsg);
    }

    @Override
    public String getSceneCmd() {
        return "/game/pkgsend";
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
