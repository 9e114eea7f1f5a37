/*
 * Clears every stored session once, on a background thread, when the database opens in a build
 * whose AppBuildInfo.version equals 20004; other builds do nothing here. The preference flag is
 * written before the deletion is queued, so later opens on that build skip it even if the task
 * never finished.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.global.AppBuildInfo;

/**
 * 兼容老版本数据(延迟清理老数据)
 */
public class SessionStorageCompat {

    private static final String KEY_CLEAR_OLD_SESSION = "__clear_pg_old_sessions__";
    private static volatile boolean sIsOldSessionCleared;

    public static void onDBOpen() {
        if (AppBuildInfo.version == 20004) {
            sIsOldSessionCleared = AppPreferences.getInstance().getBoolean(KEY_CLEAR_OLD_SESSION, false);
            if (!sIsOldSessionCleared) {
                sIsOldSessionCleared = true;
                AppPreferences.getInstance().putBoolean(KEY_CLEAR_OLD_SESSION, true);
                // The deletion is handed to the thread pool, so the caller returns without waiting
                // for it.
                ThreadPool.getInstance().submit(new ThreadPool.ThreadPoolTask<Object>() {
                    @Override
                    public Object run(ThreadPool.ThreadPoolTaskContext ctx) {
                        SessionStorage.getInstance().delAll();
                        return null;
                    }
                });
            }
        }
    }
}
