/*
 * Builds a /user/likeuserpicturewall request to like or unlike one picture on another user's
 * picture wall. The class overrides no reply handler.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class LikeUserPhotoScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public LikeUserPhotoScene(String pictureId, String bigPicId, String praisedUserId, long roleId, boolean isLike) {
        params.put("pictureId", pictureId);
        params.put("friendUserId", praisedUserId);
        params.put("roleId", roleId);
        // operate is 1 for a like and 2 for removing one.
        params.put("operate", isLike ? 1 : 2);
        params.put("bigPicId", bigPicId);

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/likeuserpicturewall";
    }

}
