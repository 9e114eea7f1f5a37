/*
 * A network scene that posts the given parameter map to "/game/widgetslogreport". The reply is
 * only logged, and only when GlobalData.gDebug is on, and onNetEnd always returns 0, so a report
 * never drives any follow-up action.
 */
package com.tencent.gamehelper.appWidget;

import android.util.Log;

import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.Map;

import org.json.JSONObject;

public class WidgetsLogReportScene extends BaseNetScene {

    private Map<String, Object> params;

    public WidgetsLogReportScene(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns the caller's map itself, so changes to it before the request is built show up in
        // the request.
        return this.params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject) {
        if (GlobalData.gDebug) {
            Log.d("WidgetsLogReportScene", "onNetEnd, result:" + result + " returnCode:" + returnCode + " returnMsg:" + returnMsg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/widgetslogreport";
    }
}
