package com.tencent.gamehelper.base.foundationutil;

/**
 * Folder of the image cache; see {@link DirManager}.
 */
public class StoragePathUtil {

    public static String getImageCachePath() {
        return DirManager.imageCacheDirectory();
    }
}
