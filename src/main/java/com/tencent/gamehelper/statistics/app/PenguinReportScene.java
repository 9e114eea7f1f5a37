/*
 * Network scene that passes the caller's parameter map, kept by reference rather than copied, as
 * the request parameters for the fixed command /game/inforeportapp. Its onNetEnd ignores the flag,
 * error and data and returns 0.
 */
package com.tencent.gamehelper.statistics.app;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.Map;

import org.json.JSONObject;

/**
 * 企鹅上报服务器
 */

public class PenguinReportScene extends BaseNetScene {

    private Map<String, Object> mPamas;

    public PenguinReportScene(Map<String, Object> params) {
        mPamas = params;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mPamas;
    }

    @Override
    public String getSceneCmd() {
        return "/game/inforeportapp";
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject dataObj) {
        return 0;
    }
}
