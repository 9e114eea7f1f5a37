package com.tencent.gamehelper.imagescene;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a picture chosen for a web page; the reply's data (the stored picture) goes back to the
 * page.
 */
public class WebviewUploadImageScene extends BaseImageScene {

    private Map<String, Object> params = new HashMap<>();

    public WebviewUploadImageScene(Context context, String imagePath) {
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
        return "/game/uploadimage";
    }
}
