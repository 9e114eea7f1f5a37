/*
 * Works out and creates the app's storage directories. init must run first with the Application.
 * It picks a root, preferring the app-specific external files directory, and derives every
 * subdirectory path from it. Each getter then creates its directory on demand through
 * makeIfNotExist and returns the path string. mkAllDirs creates a fixed subset in one go. The
 * save, capture and honor-sdcard paths are fixed constants under the public external storage root.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.app.Application;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class DirManager
{
    /**
     * The folders mkAllDirs creates, in order. Null until init runs.
     */
    private static File[] FOLDERS;
    private static String MVP_DIR;
    public static String ROOT_PATH;
    private static String LOG_DIR;
    private static String CONFIG_DIR;
    private static String HONOR_PIC_DIR;
    private static String IMG_CACHE_DIR;
    private static String VIDEO_CACHE_DIR;
    private static String VIDEO_COMPRESS_DIR;
    private static String AUDIO_CACHE_DIR;
    private static String HEAD_PIC;
    private static String PERSISTENT_PIC;
    private static String OFFLINE_WEB;
    private static String MISC_DIR;
    private static String SDS_DIR;
    private static String PB_DIR;
    /**
     * Set once when the class loads. init later overwrites it with the app-space path, but the
     * constants below were already built from the first value and keep it.
     */
    private static String sdCardDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String SAVE_DIR = sdCardDirectory + "/save/";
    private static final String TAKE_PICTURE_DIR = sdCardDirectory + "/camera/";
    private static final String HONOR_SDCARD_DIR = sdCardDirectory + "/honor/";
    private static final String TENCENT_DIR_NAME = "tencent";
    private static final String ASSISTANT_DIR_NAME = "GameHelper";
    private static final String CACHE_DIR = "/" + TENCENT_DIR_NAME + "/" + ASSISTANT_DIR_NAME + "/";
    private static final String TAG = "DirManager";
    private static Application mContext;

    public static String audioCacheDirectory()
    {
        return makeIfNotExist(AUDIO_CACHE_DIR);
    }

    public static String captureDirectory()
    {
        return makeIfNotExist(TAKE_PICTURE_DIR);
    }

    /**
     * Uses the app-specific external files directory, creating it if absent. When that directory
     * is null, it returns the fixed fallback path without creating it.
     */
    private static File ensureAppWorkspace()
    {
        File externalFilesDir = mContext.getExternalFilesDir(null);

        if (externalFilesDir != null)
            return ensureDirs(externalFilesDir);

        return (new File("/sdcard/tencent/GameHelper"));
    }

    private static String ensureAppspace()
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        String str = "mounted";
        String appspace;

        if (str.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = mContext.getExternalFilesDir(null);

            // getExternalFilesDir can return null even when storage reports mounted, so the
            // internal files directory is the fallback in both branches.
            if (externalFilesDir != null)
                appspace = externalFilesDir.getAbsolutePath();
            else
                appspace = mContext.getFilesDir().getAbsolutePath();
        }
        else {
            appspace = mContext.getFilesDir().getAbsolutePath();
        }

        return appspace;
    }

    private static File ensureDirs(File file)
    {
        // The mkdirs result is ignored, and the same File is returned either way.
        if (!file.exists())
            file.mkdirs();

        return file;
    }

    public static String getImageSavedDir()
    {
        String mediaStorageDir = null;
        // Returns null when external storage is not mounted and it is removable or the SDK is
        // FROYO or older. Otherwise it returns the capture directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !Environment.isExternalStorageRemovable())) {
            mediaStorageDir = captureDirectory();
            File file = new File(mediaStorageDir);
            boolean exist = file.exists();
            if (!exist) {
                file.mkdirs();
            }
        }
        return mediaStorageDir;
    }

    public static String headDirectory()
    {
        return makeIfNotExist(HEAD_PIC);
    }

    public static String imageCacheDirectory()
    {
        return makeIfNotExist(IMG_CACHE_DIR);
    }

    /**
     * Must run before any getter except captureDirectory and saveDirectory. Until then the path
     * fields are null, and new File(null) in makeIfNotExist throws.
     */
    public static void init(Application context)
    {
        mContext = context;

        // Only sdCardDirectory changes here. The paths below come from ensureAppWorkspace.
        sdCardDirectory = ensureAppspace();
        String rootDir = ensureAppWorkspace().getAbsolutePath();
        ROOT_PATH = rootDir;
        LOG_DIR = rootDir + "/log/";
        CONFIG_DIR = rootDir + "/config/";
        MVP_DIR = rootDir + "/temp/honor/";
        HONOR_PIC_DIR = rootDir + "/honor/";
        IMG_CACHE_DIR = rootDir + "/loader/";
        VIDEO_CACHE_DIR = rootDir + "/video/";
        VIDEO_COMPRESS_DIR = rootDir + "/video_compress/";
        AUDIO_CACHE_DIR = rootDir + "/audio/";
        PERSISTENT_PIC = rootDir + "/pic/";
        HEAD_PIC = rootDir + "/head/";
        // This path has no trailing slash, unlike the others, so callers appending a file name
        // must add the separator.
        OFFLINE_WEB = rootDir + "/offlineWeb";
        MISC_DIR = rootDir + "/misc/";
        SDS_DIR = rootDir + "/sds/";
        PB_DIR = rootDir + "/pb/";
        // The audio, sds and pb directories are not in this list, so they are created only when
        // their getters are called.
        File[] arrayOfFile = { new File(rootDir), new File(LOG_DIR), new File(CONFIG_DIR), new File(MVP_DIR), 
                new File(IMG_CACHE_DIR), new File(VIDEO_CACHE_DIR), new File(VIDEO_COMPRESS_DIR),
                new File(PERSISTENT_PIC), new File(HEAD_PIC), new File(OFFLINE_WEB), new File(MISC_DIR)
                };
        FOLDERS = arrayOfFile;
    }

    public static String logDirectory()
    {
        return makeIfNotExist(LOG_DIR);
    }

    private static String makeIfNotExist(String path)
    {
        // Returns the path even if mkdirs fails, so the caller cannot tell whether the directory
        // exists.
        String str = path;
        File file = new File(str);

        if (!file.exists())
            file.mkdirs();

        return str;
    }

    public static String miscDir() {
        return makeIfNotExist(MISC_DIR);
    }

    public static void mkAllDirs()
    {
        // 某个目录创建失败时停止创建其余目录
        for (File folder : FOLDERS) {
            // Existing folders are skipped. Because the root is first, a failure there stops
            // before any subfolder is tried.
            if (!folder.exists() && !folder.mkdirs()) {
                break;
            }
        }
    }

    public static String mvpDirectory()
    {
        return makeIfNotExist(MVP_DIR);
    }

    public static String offlineWeb()
    {
        return makeIfNotExist(OFFLINE_WEB);
    }

    public static String pbDirectory() {
        return makeIfNotExist(PB_DIR);
    }

    public static String persistentPicDirectory()
    {
        return makeIfNotExist(PERSISTENT_PIC);
    }

    public static String saveDirectory()
    {
        return makeIfNotExist(SAVE_DIR);
    }

    public static String sdsDirectory() {
        return makeIfNotExist(SDS_DIR);
    }

    public static String videoCacheDirectory()
    {
        return makeIfNotExist(VIDEO_CACHE_DIR);
    }

    public static String videoCompressDirectory()
    {
        return makeIfNotExist(VIDEO_COMPRESS_DIR);
    }
}
