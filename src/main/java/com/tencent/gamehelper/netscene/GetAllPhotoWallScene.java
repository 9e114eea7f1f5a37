/*
 * Requests /user/getuserpicturewall for one user, sending friendUserId as the only parameter; the
 * map built in the constructor is the one handed back to the base class.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetAllPhotoWallScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/getuserpicturewall";
    }

    public GetAllPhotoWallScene(long friendUserId) {
        this.params.put("friendUserId", Long.valueOf(friendUserId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
