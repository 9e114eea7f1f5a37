/*
 * Builds a user-side request for one picture's info, sending the picture id and a friend's user
 * id; it overrides only the request parameters and the command path.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetPictureInfoScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetPictureInfoScene(int pictureId, String friendUserId) {
        params.put("pictureId", pictureId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getpictureinfo";
    }
}
