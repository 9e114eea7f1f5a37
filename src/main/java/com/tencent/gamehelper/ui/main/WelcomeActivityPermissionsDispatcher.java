/*
 * Requests the external-storage write permission before launch and routes the result back into
 * WelcomeActivity. requestNeccessaryPermissionBeforeLaunchWithCheck either proceeds at once when
 * the permission is held, shows a rationale with a proceed/cancel request object, or asks the
 * system with request code 6. The activity must forward its permission result to
 * onRequestPermissionsResult, which then proceeds, reports never-ask-again, or reports refusal.
 */
package com.tencent.gamehelper.ui.main;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class WelcomeActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTNECCESSARYPERMISSIONBEFORELAUNCH = 6;

    private static final String[] PERMISSION_REQUESTNECCESSARYPERMISSIONBEFORELAUNCH = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private WelcomeActivityPermissionsDispatcher() {
    }

    static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
        // Results under any other request code come from other requests and are ignored.
        if (requestCode != 6) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.requestNeccessaryPermissionBeforeLaunch();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTNECCESSARYPERMISSIONBEFORELAUNCH)) {
            target.showNeverAskForNeccessaryPermission();
        } else {
            target.onPermissionRefuse();
        }
    }

    static void requestNeccessaryPermissionBeforeLaunchWithCheck(WelcomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTNECCESSARYPERMISSIONBEFORELAUNCH)) {
            target.requestNeccessaryPermissionBeforeLaunch();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTNECCESSARYPERMISSIONBEFORELAUNCH)) {
            // The activity explains the need first, then calls proceed to ask the system or cancel
            // to refuse.
            target.showRationaleForNeccessaryPermission(new RequestNeccessaryPermissionBeforeLaunchPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTNECCESSARYPERMISSIONBEFORELAUNCH, 6);
        }
    }

    private static final class RequestNeccessaryPermissionBeforeLaunchPermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets a finished activity be released while the request is pending;
         * proceed and cancel then do nothing.
         */
        private final WeakReference<WelcomeActivity> weakTarget;

        private RequestNeccessaryPermissionBeforeLaunchPermissionRequest(WelcomeActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            WelcomeActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, WelcomeActivityPermissionsDispatcher.PERMISSION_REQUESTNECCESSARYPERMISSIONBEFORELAUNCH, 6);
        }

        public void cancel() {
            WelcomeActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onPermissionRefuse();
        }
    }
}
