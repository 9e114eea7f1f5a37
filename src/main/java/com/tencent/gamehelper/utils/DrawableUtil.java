package com.tencent.gamehelper.utils;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.AppResources;

/**
 * Placeholder drawables and Glide options for avatars and icons.
 */
public class DrawableUtil {

    public static final int PLACEHOLDER = AppResources.DrawableRes.default_avatar_icon;
    public static final int DEFAULT_ICON = AppResources.DrawableRes.default_avatar_icon;

    public static final RequestOptions AVATAR_OPTIONS = placeholder(PLACEHOLDER);
    public static final RequestOptions DEFAULT_OPTIONS = placeholder(DEFAULT_ICON);

    /** Options showing the drawable while loading, on failure and for an empty URL. */
    public static RequestOptions placeholder(int resId) {
        return new RequestOptions().placeholder(resId).error(resId).fallback(resId);
    }
}
