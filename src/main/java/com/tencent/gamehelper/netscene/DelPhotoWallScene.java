/*
 * Sends /user/deluserpicturewall with the picture ids passed as one pidSet string, and leaves
 * response handling to the base class.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class DelPhotoWallScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DelPhotoWallScene(String pidSet) {
        params.put("pidSet", pidSet);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/deluserpicturewall";
    }
}
