/*
 * Drives the startup permission flow for WelcomeActivity. If the phone-state and storage
 * permissions are already held, it continues the launch. Otherwise it either shows the activity's
 * rationale dialog or asks the system directly. Both request paths use request code 3, and the
 * activity must forward onRequestPermissionsResult here so that the result is routed to launch, to
 * the refusal handler, or to a "never ask again" prompt.
 */
package com.tencent.gamehelper.ui.main;

import androidx.core.app.ActivityCompat;

import permission.util.PermissionChecker;
import permission.util.PermissionRequest;

import java.lang.ref.WeakReference;

final class WelcomePermissionHelper {

    private static final String[] permissions = new String[] {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void checkAndRequest(WelcomeActivity activity) {
        if (PermissionChecker.hasPermissions(activity, permissions)) {
            activity.requestPermissionsBeforeLaunch();
        } else {
            if (PermissionChecker.shouldShowRationale(activity, permissions)) {
                activity.showPermissionRationale(new PermissionRequestCallback(activity));
            } else {
                // Request code 3 is the only code the result handler below acts on.
                ActivityCompat.requestPermissions(activity, permissions, 3);
            }
        }
    }

    static void onRequestPermissionsResult(WelcomeActivity activity, int requestCode, int [] grantResults) {

        switch (requestCode) {
            case 3: {
                if (PermissionChecker.allGranted(grantResults)) {
                    activity.requestPermissionsBeforeLaunch();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the system dialog will not reappear and a separate prompt is shown
                    // instead.
                    if (!PermissionChecker.shouldShowRationale(activity, permissions)) {
                        activity.showNeverAskPermission();
                    } else {
                        activity.onPermissionRefused();
                    }
                }
            } break;
            // Results for any other request code are ignored.
            default: {
            }
        }
    }

    /**
     * 当用户拒绝到授权,但没有点选不再询问,弹窗给用户解释,并游说用户授权时的回调
     */
    private static final class PermissionRequestCallback implements PermissionRequest {

        /**
         * A weak reference keeps a pending rationale dialog from holding a finished activity
         * alive; both callbacks do nothing once it has been collected.
         */
        private final WeakReference<WelcomeActivity> activityRef;

        private PermissionRequestCallback(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            WelcomeActivity activity = activityRef.get();
            if (activity != null) {
                // Re-issues the request with the same code 3, so the outcome lands in the case
                // handled above.
                ActivityCompat.requestPermissions(activity, permissions, 3);
            }
        }

        @Override
        public void cancel() {
            //用户不想给出授权
            WelcomeActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPermissionRefused();
            }
        }
    }

}
