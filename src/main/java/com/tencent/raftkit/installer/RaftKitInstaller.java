/*
 * Starts the monitoring core with a RaftKitConfig and opens its main panel activity, and does
 * nothing on devices below API 21.
 */
package com.tencent.raftkit.installer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.main.RaftKitMainPanelActivity;

/**
 * RaftKit Installer
 */
@SuppressLint("ObsoleteSdkInt")
public class RaftKitInstaller {

    /**
     * Initialize all modules for monitor.
     */
    public static void install(@NonNull Application app, @NonNull RaftKitConfig config) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        try {
            // Any Throwable from init, errors included, is caught here, so it does not propagate
            // out of install.
            RaftKitCore.getInstance().init(app, config.getConfigs());
        } catch (Throwable throwable) {
            try {
                Logger2.errorWithThrowable("RaftKit", "install error", throwable);
            } finally {
                // Placed in finally so the failed start-up is reported even if logging itself
                // throws; in that case the logging exception still propagates.
                RaftKitCore.getInstance().reportStartUp(false);
            }
            return;
        }
        // Reached only when init returned normally.
        RaftKitCore.getInstance().reportStartUp(true);
    }

    public static void openMainPanel() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Application app = AppUtil.getApplication();
        app.startActivity(RaftKitMainPanelActivity.createIntent(app, 0));
    }

}
