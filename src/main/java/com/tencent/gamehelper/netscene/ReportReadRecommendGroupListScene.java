/*
 * Reports read recommend groups to /game/reportreadrcmdgrouplist and sends the caller's string
 * unchanged under groups.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class ReportReadRecommendGroupListScene extends BaseNetScene {

    private HashMap<String, Object> params;

    public ReportReadRecommendGroupListScene(String data) {
        params = new HashMap<String, Object>();
        // The string is passed through as is, so any formatting is up to the caller.
        params.put("groups", data);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/reportreadrcmdgrouplist";
    }
}
