/*
 * Builds a request that adds pictures to the user's photo wall, sending the caller's URL-list
 * string and type unchanged. No reply handling is overridden here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加照片墙
 */
public class AddPhotoWallScene extends BaseNetScene {

    private Map<String, Object> params;

    public AddPhotoWallScene(String urlList, int type) {
        params = new HashMap<>();
        params.put("urlList", urlList);
        params.put("type", type);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/adduserpicturewall";
    }
};
