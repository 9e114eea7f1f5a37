/*
 * Sends a hidden user id and an operation code to "/play/takedowncustomsetting". No account fields
 * are added.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class TakeDownCustomsetting extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public TakeDownCustomsetting(int hiddenUserId, int opt) {
        params.put("hiddenUserId", hiddenUserId);
        params.put("opt", opt);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/takedowncustomsetting";
    }
}
