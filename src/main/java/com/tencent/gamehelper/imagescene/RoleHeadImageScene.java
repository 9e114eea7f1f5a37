/*
 * Supplies the hooks BaseImageScene needs for a role avatar upload: the image bytes read without
 * compression, a roleId parameter and the addroleavatar command.
 */
package com.tencent.gamehelper.imagescene;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RoleHeadImageScene extends BaseImageScene {

    private Map<String,Object> params = new HashMap<>();

    public RoleHeadImageScene(Context context, String imagePath, String sequenceId) {
        super(context, imagePath);
        // The sequenceId argument is sent under the key roleId, and the map is filled only here.
        params.put("roleId",sequenceId);
    }

    @Override
    protected byte[] getImageByte(String imagePath) {
        return ImageDecode.getImageNoCompress(imagePath);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected String getSceneCmd() {
        return "/game/addroleavatar";
    }
}
