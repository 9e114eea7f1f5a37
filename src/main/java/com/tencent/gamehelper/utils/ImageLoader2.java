package com.tencent.gamehelper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide request manager for a context; see {@link ImageLoader}.
 */
public class ImageLoader2 {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    private static final ImageLoader2 sInstance = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return sInstance;
    }

    /**
     * Loads url into view; a null view does nothing and an empty url clears the view.
     */
    public void displayImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(url).into(view);
    }
}
