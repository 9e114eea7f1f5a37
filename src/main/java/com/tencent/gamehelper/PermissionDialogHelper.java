package com.tencent.gamehelper;

import android.app.Activity;

/**
 * The dialog explaining why a permission is asked for, before the system asks.
 */
public class PermissionDialogHelper {

    /** The user's answer: allow (go on and ask) or cancel. */
    public interface PermissionRationaleListener {
        void onAllow();

        void onCancel();
    }

    public static void showPermissionDialog(Activity activity, String permissionName, final PermissionRationaleListener listener) {
        RuntimePermissionHelper.showRationalDialog(activity, "需要" + permissionName + "权限才能使用此功能",
                new RuntimePermissionHelper.onPermissionAction() {
                    @Override
                    public void onAllow() {
                        if (listener != null) {
                            listener.onAllow();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }
}
