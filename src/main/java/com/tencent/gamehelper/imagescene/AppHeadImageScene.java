package com.tencent.gamehelper.imagescene;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a new app avatar for the signed-in user (the /user/*avatar family of commands).
 */
public class AppHeadImageScene extends BaseImageScene {

    private Map<String, Object> params = new HashMap<>();

    public AppHeadImageScene(Context context, String imagePath) {
        super(context, imagePath);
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
        return "/user/addavatar";
    }
}
