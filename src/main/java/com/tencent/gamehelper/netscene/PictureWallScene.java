/*
 * Requests the picture wall of the user given by friendUserId from "/user/getuserpicturewall". The
 * single-entry parameter map is built once and returned as is, and reply handling is left to
 * BaseNetScene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/*
 * 获取用户照片墙
 */
public class PictureWallScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();
    public PictureWallScene(long friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getuserpicturewall";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

}
