/*
 * Requests the list of report reasons; nothing ever fills the map, so getRequestParams always
 * returns it empty.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetReportReasonScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/report/reasonlist";
    }
}
