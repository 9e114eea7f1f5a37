/*
 * Likes or unlikes a picture-wall image through /user/likeuserpicturewall. It sends the picture
 * ids, the friend user id and a role id.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class LikePictureWall extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public LikePictureWall(String pictureId,String bigPicId, String friendUserId, long roleId, boolean operate) {
        params.put("pictureId", pictureId);
        params.put("friendUserId", friendUserId);
        params.put("roleId", roleId);
        // true maps to operate 1 and false to 2.
        params.put("operate", operate ? 1 : 2);
        params.put("bigPicId", bigPicId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/likeuserpicturewall";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

}
