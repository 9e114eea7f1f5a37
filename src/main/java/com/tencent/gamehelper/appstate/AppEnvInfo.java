package com.tencent.gamehelper.appstate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.gamehelper.utils.ContextHolder;

/**
 * Facts about the app and the device: version of the installed package, Android version,
 * screen size, and the app key/secret of the game-login SDK. init reads them once from the
 * context (HelperService); before that they are read from ContextHolder's application context when asked.
 */
public class AppEnvInfo {

    private static final AppEnvInfo sInstance = new AppEnvInfo();

    // The game-login SDK keys are not configured in this build.
    private final String mAppKey = "";
    private final String mAppSecret = "";

    private Context mContext;
    private String mVersionName;
    private int mVersionCode;

    public static AppEnvInfo getInstance() {
        return sInstance;
    }

    private AppEnvInfo() {
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mVersionName = null;
        readPackage();
    }

    private synchronized void readPackage() {
        if (mVersionName != null) {
            return;
        }
        Context context = mContext != null ? mContext : ContextHolder.getApplicationContext();
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionName = info.versionName != null ? info.versionName : "";
            mVersionCode = info.versionCode;
        } catch (Exception e) {
            mVersionName = "";
            mVersionCode = 0;
        }
    }

    public String getVersionName() {
        readPackage();
        return mVersionName != null ? mVersionName : "";
    }

    public int getVersionCode() {
        readPackage();
        return mVersionCode;
    }

    /** The version shown to the user, the package version name. */
    public String getAppVersion() {
        return getVersionName();
    }

    public String getSysVersionName() {
        return Build.VERSION.RELEASE;
    }

    public int getSysVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /** Width and height of the screen in pixels. */
    public int[] getScreenSize() {
        Context context = mContext != null ? mContext : ContextHolder.getApplicationContext();
        if (context == null) {
            return new int[]{0, 0};
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }
}
