/*
 * Runs a one-time cleanup on builds whose versionCode is 20004: it removes the stored splash
 * preference, saves a done flag, and deletes the splash cache directory. Failures are logged, not
 * thrown.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;

import com.tencent.bible.utils.FileUtils;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.global.AppBuildInfo;
import com.tencent.tlog.TLog;

public class SplashScreenCompat {

	private static final String TAG = "SplashScreenCompat";
	private static final String KEY_REMOVE_PG_SPLASH_SCREEN = "_remove_pg_splash_screen_297_";

	public static void compat(Context context) {
		if (AppBuildInfo.versionCode == 20004 && !AppPreferences.getInstance().getBoolean(KEY_REMOVE_PG_SPLASH_SCREEN, false)) {
			try {
				AppPreferences.getInstance().remove(AppPreferences.KEY_PG_SPLASH);
				// The done flag is saved before the directory is deleted, so a failed delete is
				// not retried on a later launch.
				AppPreferences.getInstance().putBoolean(KEY_REMOVE_PG_SPLASH_SCREEN, true);
				FileUtils.delete(context.getApplicationContext().getCacheDir().getAbsolutePath() + AppBuildInfo.SPLASH_DIR);
			} catch (Exception e) {
                TLog.info(TAG, e.getMessage(), e);
			}
		}
	}
}
