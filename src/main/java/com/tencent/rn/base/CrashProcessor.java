/*
 * Protects against a locally cached bundle that crashes the page right after it opens.
 * crashProtect acts only when the runtime is using the local bundle and it is called within
 * MAX_CRASH_INTERVAL ms of the page start. In that case it raises a per-bundle crash count kept in
 * SharePrefUtil. Once the count reaches MAX_CRASH_TIMES, it deletes the cached bundle and zip,
 * records crash info and reports statistics through OnCrashListener. setUin must be called before
 * crashProtect.
 */
package com.tencent.rn.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.common.util.FileUtil;

import java.io.File;
import java.util.Properties;

public class CrashProcessor {
    private static final String TAG = "CrashDetector";

    /**
     * Window in milliseconds after page start within which a call counts as an early crash.
     */
    public static final int MAX_CRASH_INTERVAL = 2000;
    /**
     * With 1, the first early crash only increments the count, and the next one triggers deletion.
     */
    public static final int MAX_CRASH_TIMES = 1;

    private long rnPageStartTime;
    private final BundleInfo bundleInfo;
    private final SharePrefUtil pref;
    private String uin;

    public CrashProcessor(Context context, BundleInfo bundleInfo, long rnPageStartTime) {
        this.rnPageStartTime = rnPageStartTime;
        this.bundleInfo = bundleInfo;
        this.pref = SharePrefUtil.getInstance(context);
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void crashProtect(OnCrashListener onCrashListener) {
        // An empty or "0" uin is rejected up front because the uin goes into the crash report.
        if (TextUtils.isEmpty(uin) || "0".equals(uin)) {
            throw new RuntimeException("uin must be large be set before call this method");
        }
        final String bundleName = bundleInfo.getBundleName();
        File bundleCacheDir = new File(bundleInfo.getJsBundleCachePath());
        boolean result;
        if (!bundleCacheDir.exists()) {
            TLog.i("CrashDetector", "bundle cache is empty, skip");
            return;
        }

        // Example: a page started at 10000 with the clock now at 11500 gives 1500, which is under
        // 2000, so it is treated as a startup crash.
        long openPageTime = System.currentTimeMillis() - rnPageStartTime;
        if (!bundleInfo.isRuntimeBundleLocal() || openPageTime >= MAX_CRASH_INTERVAL) {
            TLog.i("CrashDetector", bundleName + " isRuntimeBundle:" + bundleInfo.isRuntimeBundleLocal() + ", interval:" + openPageTime);
            return;
        }
        //防止反复进入崩溃
        int count = pref.getCrashCount(bundleName);
        if (count >= MAX_CRASH_TIMES) {
            //准备删除缓存文件
            TLog.i("CrashDetector", "detect crash too time, disable local bundle");
            boolean deleteResult;
            result = FileUtil.delete(bundleInfo.getJsBundleCachePath());
            deleteResult = FileUtil.delete(bundleInfo.getBundleZipPath());
            TLog.i("CrashDetector", "delete dir success: " + result + ", delete zip success:" + deleteResult);
            // The count is cleared only when both deletions succeed. After a failed delete it
            // stays at the threshold, so the next early call tries deleting again.
            if (result && deleteResult) {
                pref.clearCrashCount(bundleName);
            }
            pref.updateCrashInfo(bundleName);
            if (onCrashListener != null) {
                // Built after updateCrashInfo, so the report includes the info just recorded.
                onCrashListener.onCrashHappened(getCrashStatPropAndClear(pref, bundleInfo, uin));
            }
        } else {
            TLog.i("CrashDetector", bundleName + " crash count:" + count);
            pref.updateCrashCount(bundleName);
        }
    }

    /**
     * Builds a report from the stored crash info, the SDK level, the device model and the uin. It
     * returns empty Properties when no info is stored. When info exists, it also resets the stored
     * current zip MD5.
     */
    public static Properties getCrashStatPropAndClear(SharePrefUtil pref, BundleInfo bundleInfo, String uin) {
        Properties properties;
        String crashInfo = pref.getCrashInfo(bundleInfo.getBundleName());
        if (!TextUtils.isEmpty(crashInfo)) {
            properties = new Properties();
            properties.setProperty("bundleInfo", crashInfo + "");
            properties.setProperty("av", Build.VERSION.SDK_INT + "");
            properties.setProperty("model", Build.MODEL + "");
            properties.setProperty("account", uin);
            pref.updateCurBundleZipMD5(bundleInfo.getBundleName(), "");
        } else {
            properties = new Properties();
        }
        return properties;
    }

    public interface OnCrashListener {
        void onCrashHappened(Properties statProp);
    }

}
