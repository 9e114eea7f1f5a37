/*
 * Requests /game/qrcode with no parameters, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取QRCode
 */
public class QRCodeNetScene extends BaseNetScene {

    @Override
    protected Map<String, Object> getRequestParams() {
        // A new empty map is built on each call, so no state is kept between requests.
        Map<String, Object> params = new HashMap<String, Object>();
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/qrcode";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }
}
