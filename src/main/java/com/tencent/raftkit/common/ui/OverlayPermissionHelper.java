/*
 * Checks and requests permission to draw over other apps. permissionRequested starts true, so the
 * first request of any kind shows the guide dialog. Later non-user requests are suppressed, with a
 * toast if requireToast is set, while userRequest=true always shows the dialog.
 */
package com.tencent.raftkit.common.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;

public class OverlayPermissionHelper {
    private static boolean permissionRequested = true;

    public static boolean hasOverlayPermission(Context context) {
        // From M onward the setting is read through Settings.canDrawOverlays; older releases use
        // the manifest permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            int state = ContextCompat.checkSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW);
            return state == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestOverlayPermission(Context context, boolean userRequest, boolean requireToast) {
        if (permissionRequested || userRequest) {
            permissionRequested = false;
            OverlaysPermissionGuideDialog.show(context, requireToast);
        } else {
            Logger2.info("OverlaysPermissionHelper", "duplicate non-user request ignored");
            if (requireToast) {
                Toast.makeText(context, R.string.raftkit_common_overlay_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
