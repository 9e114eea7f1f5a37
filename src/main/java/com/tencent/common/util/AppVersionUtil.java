/*
 * Deprecated pass-through that returns the app's version name and version code by delegating each
 * call straight to VersionUtils.
 */
package com.tencent.common.util;

import android.content.Context;

import com.tencent.bible.utils.VersionUtils;

@Deprecated
public class AppVersionUtil {

	public static String getVersionName(Context context) {
		return VersionUtils.getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		return VersionUtils.getVersionCode(context);
	}
}
