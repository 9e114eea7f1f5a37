/*
 * Builds a request that carries a user id and a single image-list string to the image-add command.
 * The map filled in the constructor is returned as the request parameters, and the response is not
 * processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddImageScene  extends BaseNetScene{
    private Map<String, Object> params = new HashMap();

    public AddImageScene(String userId, String imageList){
        params.put("userId", userId);
        params.put("imageList", imageList);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/near/addimage";
    }
}
