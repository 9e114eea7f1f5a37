/*
 * Forwards a parameter map built by the caller to the wifi report endpoint and turns the reply
 * into a single error code.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

import org.json.JSONObject;

public class ReportWifiInfoScene extends BaseNetScene {

    /**
     * Holds the caller's map itself, not a copy, so changes the caller makes before the request is
     * built are included.
     */
    private Map<String, Object> mReqParam;

    public ReportWifiInfoScene(Map<String, Object> reqParam) {
        mReqParam = reqParam;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mReqParam;
    }
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // Starts from the first code: i=5 returns 5, and i=0 with i1=3 returns 0. When both are
        // zero it returns 0 if a data object exists and -1 if it does not.
        int errCode = i;
        if ((i == 0) && (i1 == 0)) {
            errCode = 0;
            JSONObject dataJO = jsonObject.optJSONObject("data");
            if (dataJO == null) {
                errCode = -1;
            }
        }
        return errCode;
    }

    @Override
    public String getSceneCmd() {
        return "/app/reportwifi";
    }
}
