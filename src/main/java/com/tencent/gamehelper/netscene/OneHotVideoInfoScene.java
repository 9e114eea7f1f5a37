/*
 * Requests information about one hot video, sending only the caller's imgInfo string; reply
 * handling is inherited.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class OneHotVideoInfoScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public OneHotVideoInfoScene(String imgInfo) {
        requestParams.put("imgInfo", imgInfo);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getonehotvideoinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
