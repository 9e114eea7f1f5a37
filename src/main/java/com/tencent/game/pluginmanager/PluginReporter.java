package com.tencent.game.pluginmanager;

import com.tencent.common.log.TLog;

public class PluginReporter {

    /**
     * Logs a failure caught on the plugin side, so no call from the game fails on it.
     */
    public static void reportError(String tag, Throwable e) {
        TLog.e(tag, "plugin error", e);
    }
}
