/*
 * Asks "/moment/getvideoinfo" for information about the video at a url, with a caller-supplied
 * type. The constructor sets both fields, and onNetEnd ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentGetVideoInfoScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();

    public MomentGetVideoInfoScene(int type, String url) {
        param.put("type", type);
        param.put("url", url);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getvideoinfo";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
