/*
 * Posts one share-log request to /user/reportsharelog with the map it was built with; the reply is
 * not read and onNetEnd always returns 0.
 */
package com.tencent.g4p.report;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.Map;

import org.json.JSONObject;

public class ShareLogScene extends BaseNetScene {

    private static final String TAG = ShareLogScene.class.getSimpleName();
    private Map<String, Object> params;

    public ShareLogScene(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    protected int onNetEnd(int reqCode, int resultCode, String responseMsg, JSONObject responseJson) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/reportsharelog";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
