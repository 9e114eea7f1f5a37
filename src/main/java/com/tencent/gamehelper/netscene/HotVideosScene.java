/*
 * Requests hot videos, optionally anchored on a document id, and always sends an imgInfo string
 * built from the screen info.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class HotVideosScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public HotVideosScene(String iDocId) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves iDocId out of the
        // map.
        if (!TextUtils.isEmpty(iDocId)) {
            requestParams.put("iDocId", iDocId);
        }
        // Two empty comma-separated fields come before the screen info from DensityUtil.
        requestParams.put("imgInfo", ",," + DensityUtil.getScreenInfo(MainApplication.getInstance()));
    }


    @Override
    public String getSceneCmd() {
        return "/user/gethotvideos";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
