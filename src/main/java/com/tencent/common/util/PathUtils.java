package com.tencent.common.util;

import android.app.Application;

import com.tencent.gamehelper.base.foundationutil.DirManager;

/**
 * The app's storage folders, laid out by {@link DirManager}. The save, camera and honor-picture
 * folders are plain static fields that the application may point elsewhere after init.
 */
public class PathUtils {

    /** Root of the app's files; set by init. */
    public static String BASE_LOCAL_PATH;
    public static String SAVE_DIR;
    public static String TAKE_PICTURE_DIR;
    public static String HONOR_SDCARD_DIR;

    public PathUtils() {
    }

    /** Lays out the folders under the app's storage and creates them. */
    public static void init(Application application) {
        DirManager.init(application);
        DirManager.mkAllDirs();
        BASE_LOCAL_PATH = DirManager.ROOT_PATH;
        SAVE_DIR = BASE_LOCAL_PATH + "/save/";
        TAKE_PICTURE_DIR = BASE_LOCAL_PATH + "/camera/";
        HONOR_SDCARD_DIR = BASE_LOCAL_PATH + "/honor/";
    }

    /** Makes sure the log folder exists before file logging starts. */
    public static void initLogger() {
        DirManager.logDirectory();
    }

    public static String getLogDir() {
        return DirManager.logDirectory();
    }

    public static String getImageCacheDir() {
        return DirManager.imageCacheDirectory();
    }

    /** Folder for downloaded files kept between runs (ends without a slash). */
    public static String getCacheDir() {
        return new java.io.File(DirManager.miscDir()).getAbsolutePath();
    }
}
