/*
 * Sends the given id string as pidSet to delete entries from the user's picture wall, and leaves
 * the reply to the base class's default handling.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class DelPictureWallScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<>();
    public DelPictureWallScene(String ids) {
        requestParams.put("pidSet", ids);
    }

    @Override
    public String getSceneCmd() {
        return "/user/deluserpicturewall";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
