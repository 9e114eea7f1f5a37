/*
 * Requests /user/getonehotvideoinfo with one imgInfo string that the caller passes through
 * unchanged.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetOneHotVideoInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/getonehotvideoinfo";
    }

    public GetOneHotVideoInfoScene(String imgInfo) {
        this.params.put("imgInfo", imgInfo);
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
