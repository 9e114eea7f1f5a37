package com.tencent.tga.livesdk;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * State of the live plugin inside the host app: the host context, the viewer and game account
 * the live room is opened for, and where plugin packages are kept.
 */
public class TGAPluginManager {

    public static final int DEVICE_VERSION = Build.VERSION.SDK_INT;
    public static final String DEVICE_NAME = Build.MODEL;
    /** Folder of downloaded plugin packages; set by init. */
    public static String pluginFolder = "";

    private static Context sContext;
    private static boolean sDebug;

    public Context mContext;

    public String accountType = "";
    public String token = "";
    public String openid = "";
    public String nikeName = "";
    public String avatarUrl = "";
    public int position;
    public String appUid = "";
    public String partion = "";
    public String sourceid = "";
    public String roomid = "";
    public String fullscreen_mode = "";
    public String nextJumpUrl = "";
    public String enterType = "";
    public String appid = "";
    public String msdkParam = "";
    public String game_platid = "";
    public String game_uid = "";
    public String game_openid = "";
    public String payToken = "";

    public TGAPluginManager(Context context) {
        init(context);
        mContext = sContext;
    }

    /** Keeps the application context and prepares the plugin folder under the app's files. */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File folder = new File(sContext.getFilesDir(), "tga_plugin");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        pluginFolder = folder.getAbsolutePath();
    }

    public static Context getTGAContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
