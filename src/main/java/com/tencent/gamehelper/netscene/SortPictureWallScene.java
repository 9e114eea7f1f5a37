/*
 * Sends a picture's id together with its old and new type and position to /user/sortpicturewall.
 * There is no onNetEnd override, so the reply is handled however BaseNetScene handles it.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * 照片墙排序
 */
public class SortPictureWallScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public SortPictureWallScene(int oldType, int oldPos, int newType, int newPos, int pictureId) {
        requestParams.put("oldType", oldType);
        requestParams.put("oldPos", oldPos);
        requestParams.put("newType", newType);
        requestParams.put("newPos", newPos);
        requestParams.put("pictureId", pictureId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/sortpicturewall";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
