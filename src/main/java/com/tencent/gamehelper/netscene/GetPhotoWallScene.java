/*
 * Requests /user/getsummarypicturewall for one user, sending friendUserId as the only parameter.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetPhotoWallScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/getsummarypicturewall";
    }

    public GetPhotoWallScene(long friendUserId) {
        this.params.put("friendUserId", Long.valueOf(friendUserId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
