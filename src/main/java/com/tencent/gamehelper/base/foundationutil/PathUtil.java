package com.tencent.gamehelper.base.foundationutil;

/**
 * Image folders: kept pictures, and the image cache; see {@link DirManager}.
 */
public class PathUtil {

    public static String getSteadyImagePath() {
        return DirManager.persistentPicDirectory();
    }

    public static String getImagePath() {
        return DirManager.imageCacheDirectory();
    }
}
