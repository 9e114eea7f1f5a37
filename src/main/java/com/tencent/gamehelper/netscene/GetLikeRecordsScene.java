/*
 * Requests /user/likerecords starting from a given time, always asking for a page size of 10.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetLikeRecordsScene extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/likerecords";
    }

    public GetLikeRecordsScene(long fromTime) {
        this.params.put("fromTime", Long.valueOf(fromTime));
        // The page size is fixed at 10 and autoboxed to Integer.
        this.params.put("pageSize", 10);
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
