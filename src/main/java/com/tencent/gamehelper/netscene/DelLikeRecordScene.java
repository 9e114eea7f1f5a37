/*
 * Sends /user/dellikerecord with the given ids string under the "id" key plus the type number, and
 * leaves response handling to the base class.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class DelLikeRecordScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DelLikeRecordScene(String ids, int type) {
        params.put("id", ids);
        params.put("type", type);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/dellikerecord";
    }
}
