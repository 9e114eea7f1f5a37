package com.tencent.gamehelper.imagesave;

import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.gamehelper.utils.GlideUtil;

/**
 * Loads an image url into a view, showing the placeholder while it loads, when it fails or when
 * the url is empty.
 */
public class ImageSaveUtil {

    public static void loadImage(String url, ImageView view, int placeholderResId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholderResId);
            return;
        }
        GlideUtil.with(view).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
    }
}
