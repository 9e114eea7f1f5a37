package com.tencent.gamehelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.base.dialog.CommonDialog;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.gamehelper.view.TGTToast;

/**
 * What the user sees when a runtime permission is refused: a toast for a plain refusal, and a
 * dialog leading to the app's system settings page when the refusal is permanent; plus the
 * rationale dialog shown before asking.
 */
public class RuntimePermissionHelper {

    /** The user's answer to a rationale dialog. */
    public interface onPermissionAction {
        void onAllow();

        void onCancel();
    }

    public static void normalPermissionDenied() {
        TGTToast.showToast("权限被拒绝，部分功能无法使用");
    }

    /** A permission the feature needs was refused this time. */
    public static void necessaryPermissionRefused(Activity activity, String permissionName) {
        TGTToast.showToast("需要" + permissionName + "权限才能使用此功能");
    }

    public static void neccessaryPermissionRefused(Activity activity, String permissionName) {
        necessaryPermissionRefused(activity, permissionName);
    }

    /** A permission the feature needs is refused for good: offers the settings page. */
    public static void neccessaryPermissionDeniedForever(Activity activity, String permissionName) {
        refuseForeverPromptOpen(activity, permissionName, null);
    }

    public static void refuseForeverPromptOpen(Activity activity, String permissionName) {
        refuseForeverPromptOpen(activity, permissionName, null);
    }

    /**
     * Tells the user the permission can only be granted in system settings and offers to open
     * them; the listener hears when the dialog closes.
     */
    public static void refuseForeverPromptOpen(final Activity activity, String permissionName,
                                               DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = DialogHelper.showNormalDialog(activity, "权限申请",
                "请在系统设置中为应用开启" + permissionName + "权限", "去设置", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            openAppSettings(activity);
                        }
                    }
                });
        if (dialog != null && onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
        }
    }

    /** Explains why the permission is needed before the system asks. */
    public static void showRationalDialog(Activity activity, String message, final onPermissionAction action) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = DialogHelper.showNormalDialog(activity, "权限申请", message, "允许", "拒绝",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (action == null) {
                            return;
                        }
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            action.onAllow();
                        } else {
                            action.onCancel();
                        }
                    }
                });
        // Closing the dialog without a button (back, outside touch) counts as a refusal.
        if (dialog != null && action != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    action.onCancel();
                }
            });
        }
    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TGTToast.showToast("请在系统设置中开启权限");
        }
    }
}
