package com.tencent.wegame.common.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.gamehelper.utils.GlideUtil;

/**
 * Loads an image url into a view; an empty url clears the view.
 */
public class WGImageLoader {

    public static void displayImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        GlideUtil.with(view).load(url).into(view);
    }
}
