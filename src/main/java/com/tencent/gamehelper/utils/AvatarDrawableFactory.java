package com.tencent.gamehelper.utils;

import com.tencent.common.util.AvatarDrawable;

/**
 * Default avatars for rows without an icon (a letter on a circle coloured by id, as
 * {@link IconCache#getTextIcon} does), and icon preloading.
 */
public class AvatarDrawableFactory {

    private static final int[] COLORS = {-813056, -3155200, -7355617, -16736063, -7207037, -1769366};
    private static final AvatarDrawableFactory sInstance = new AvatarDrawableFactory();

    public static AvatarDrawableFactory getInstance() {
        return sInstance;
    }

    public AvatarDrawable createDrawable(String letter, int width, int height, long id) {
        int color = COLORS[(int) Math.abs(id % COLORS.length)];
        return new AvatarDrawable(letter == null ? "" : letter.toUpperCase(), color, width, height);
    }

    public AvatarDrawable createAvatar(String letter, int width, int height, long id) {
        return createDrawable(letter, width, height, id);
    }

    /** Fetches the icon into the image cache ahead of use; empty URLs are ignored. */
    public void preload(String url) {
        IconCache.getInstance().cacheIcon(url);
    }
}
