/*
 * Decides whether an Activity can still be used; every public method funnels into
 * isActivityInvalid, and only isActivityAlive inverts its answer.
 */
package com.tencent.common.util;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityUtil {

	private static AtomicInteger counter = new AtomicInteger(1);

	public static boolean isActivityInvalid(Activity activity) {
		boolean valid = false;
		if (activity == null || activity.isFinishing()){
			return true;
		}
		// isDestroyed can throw where the platform lacks it; any Throwable is swallowed, and a
		// non-finishing activity then counts as valid.
		try {
			if (activity.isDestroyed()){
				return true;
			}
		} catch (Throwable e) {
			// isDestroyed() may be unavailable; treat the activity as still valid
		}
		return valid;
	}

	public static boolean isActivityDestroyed(Activity activity) {
		return isActivityInvalid(activity);
	}

	public static boolean isInvalid(Activity activity) {
		return isActivityInvalid(activity);
	}

	public static boolean isActivityAlive(Activity activity) {
		return !isActivityInvalid(activity);
	}

	public static boolean isFinishing(Activity activity) {
		return isActivityInvalid(activity);
	}
}
