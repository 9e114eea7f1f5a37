/*
 * Requests /user/getbuttonsred for a set of red ids that the caller passes already joined into one
 * string.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetButtonRedScene extends BaseNetScene {
    Map<String, Object> params;

    public String getSceneCmd() {
        return "/user/getbuttonsred";
    }

    /**
     * strRedIds goes out as redIdList unchanged; this class neither splits nor checks it.
     */
    public GetButtonRedScene(String strRedIds) {
        HashMap hashMap = new HashMap();
        this.params = hashMap;
        hashMap.put("redIdList", strRedIds);
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }
}
