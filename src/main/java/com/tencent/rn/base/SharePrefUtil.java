/*
 * Stores per-bundle state in the SharedPreferences file "BundleInfo": each bundle's zip MD5, a
 * crash counter and a crash marker, plus plain string access. Keys derive from the bundle path or
 * URL: the counter uses path + "_crash_count" and the marker uses path + "_" + md5 +
 * "_crash_info". Because the marker key includes the stored MD5, storing a new MD5 makes
 * getCrashInfo read a different key. getInstance builds the instance with the first Context
 * passed; later contexts are ignored.
 */
package com.tencent.rn.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharePrefUtil {
    private SharedPreferences sharedPreferences;
    private static final String CRASH_COUNT = "_crash_count";
    private static final String CRASH_INFO="_crash_info";
    private static SharePrefUtil sInstance;

    /**
     * Found once at class load; stays null if Editor has no apply method, so the helper below
     * falls back to commit.
     */
    private static Method sApplyMethod;

    static {
        try {
            sApplyMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            sApplyMethod = null;
        }
    }

    private SharePrefUtil(Context context) {
        init(context);
    }

    public static synchronized SharePrefUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharePrefUtil(context);
        }
        return sInstance;
    }

    public void updateCurBundleZipMD5(String bundlePath,String md5) {
        sharedPreferences.edit().putString(bundlePath, md5).apply();
    }

    public String getCurBundleZipMD5(String bundlePath) {
        // Returns an empty string when no MD5 has been stored for the path.
        return sharedPreferences.getString(bundlePath, "");
    }

    public void updateCrashCount(String bundlePath){
        String key=getCrashCountKey(bundlePath);
        // Reads the current count and writes it back plus one under the same key getCrashCount
        // reads; for example, a count of 2 becomes 3.
        int count = sharedPreferences.getInt(key, 0);
        sharedPreferences.edit().putInt(bundlePath+CRASH_COUNT, count+1).apply();
    }

    public int getCrashCount(String bundlePath){
        String key=getCrashCountKey(bundlePath);
        return sharedPreferences.getInt(key, 0);
    }

    public void updateCrashInfo(String url){
        // The value stored is url + "_" + md5; with url "u" and md5 "m", key "u_m_crash_info"
        // holds "u_m".
        String md5 = getCurBundleZipMD5(url);
        String crashInfoKey=getCrashInfoKey(url, md5);

        sharedPreferences.edit().putString(crashInfoKey,url+"_"+md5).apply();
    }

    public String getCrashInfo(String url){
        String md5 = getCurBundleZipMD5(url);
        String crashInfoKey = getCrashInfoKey(url, md5);
       return sharedPreferences.getString(crashInfoKey,"");
    }

    @NonNull
    private String getCrashCountKey(String bundlePath) {
        return bundlePath + CRASH_COUNT;
    }

    @NonNull
    private String getCrashInfoKey(String bundlePath,String md5) {
        return bundlePath+ "_" + md5 + CRASH_INFO;
    }

    public synchronized void clear() {
        // Clears every key in the file, including MD5s and crash data for all bundles, not only
        // the generic strings.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        apply(editor);
    }

    public SharedPreferences get() {
        return sharedPreferences;
    }

    private void init(Context context) {
        if (sharedPreferences == null) {
            // Below API 11 the file is opened MODE_PRIVATE; from API 11 onward MODE_MULTI_PROCESS
            // is used, which lets other processes see changes to the file.
            sharedPreferences = context.getSharedPreferences("BundleInfo", Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        }
    }

    public void putString(String key,String value) {
        sharedPreferences.edit().putString(key,value).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    // Uses apply() through reflection when available, else falls back to commit()
    private static boolean apply(SharedPreferences.Editor editor) {
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return true;
            } catch (InvocationTargetException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            }
        }
        // commit writes synchronously and returns whether the write succeeded, whereas the
        // reflective apply result is always reported as true.
        return editor.commit();
    }

    public void clearCrashCount(String bundlePath) {
        String key = getCrashCountKey(bundlePath);
        // Writes 0 rather than removing the key; getCrashCount returns 0 in both cases.
        sharedPreferences.edit().putInt(key, 0).apply();
    }
}
