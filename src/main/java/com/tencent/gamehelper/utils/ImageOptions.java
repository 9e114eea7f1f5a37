package com.tencent.gamehelper.utils;

import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.gamehelper.AppResources;

/**
 * Shared display options: the Universal Image Loader ones cache in memory and on disk and show
 * the default avatar while loading, for an empty URL and on failure (the plain ones show
 * nothing then); ICON and AVATAR are the same settings for Glide requests.
 */
public class ImageOptions {

    private static final int DEFAULT_AVATAR = AppResources.DrawableRes.default_avatar_icon;

    public static final DisplayImageOptions AVATAR_OPTIONS = withPlaceholder(DEFAULT_AVATAR);
    public static final DisplayImageOptions avatarOptions = AVATAR_OPTIONS;
    public static final DisplayImageOptions DISPLAY_OPTIONS = AVATAR_OPTIONS;
    public static final DisplayImageOptions DEFAULT_OPTIONS = AVATAR_OPTIONS;
    public static final DisplayImageOptions DEFAULT = AVATAR_OPTIONS;
    public static final DisplayImageOptions defaultOptions = AVATAR_OPTIONS;

    public static final DisplayImageOptions iconOptions = plain();
    public static final DisplayImageOptions relationIconOptions = iconOptions;
    public static final DisplayImageOptions accountIconOptions = iconOptions;
    public static final DisplayImageOptions themeOptions = iconOptions;
    public static final DisplayImageOptions defaultDisplayOptions = iconOptions;

    public static final RequestOptions AVATAR = new RequestOptions()
            .placeholder(DEFAULT_AVATAR).error(DEFAULT_AVATAR).fallback(DEFAULT_AVATAR);
    public static final RequestOptions ICON = new RequestOptions();

    private static DisplayImageOptions withPlaceholder(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private static DisplayImageOptions plain() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
