/*
 * Runtime WRITE_EXTERNAL_STORAGE handling for BattleOverViewDetailActivity. The with-check method
 * runs the storage action when the permission is held. Otherwise it gives the activity a rationale
 * request, whose proceed starts the system prompt with request code 11 and whose cancel reports a
 * denial. The activity must forward its permission results to onRequestPermissionsResult, which
 * routes them to the granted, denied or never-ask callback.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * @FileName: BattleOverViewDetailActivityPermissionsDispatcher
 * @Description: 动态权限申请
*/
final class BattleOverViewDetailActivityPermissionsDispatcher {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private BattleOverViewDetailActivityPermissionsDispatcher() {
    }

    /**
     * Request code passed to the system prompt, which must match the case tested in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_REQUESTWRITEEXTERNALSTORAGE = 11;

    private static final String[] PERMISSION_REQUESTWRITEEXTERNALSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestWriteExternalStorageWithCheck(BattleOverViewDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITEEXTERNALSTORAGE)) {
            target.requestWriteExternalStorage();
        } else {
            // No system prompt is shown here; the activity decides whether to call proceed or
            // cancel on the request it receives.
            target.writeStorageShowRationale(new RequestWriteExternalStoragePermissionRequest(target));
        }
    }

    static void onRequestPermissionsResult(BattleOverViewDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTWRITEEXTERNALSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestWriteExternalStorage();
                } else {
                    // After a denial, a false rationale flag is taken to mean the user chose not
                    // to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTWRITEEXTERNALSTORAGE)) {
                        target.writeStorageNeverAsk();
                    } else {
                        target.writeStorageDenied();
                    }
                }
                // Results for other request codes are ignored.
                break;
            default:
                break;
        }
    }

    private static final class RequestWriteExternalStoragePermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets a pending request outlive a destroyed activity without holding it;
         * if the activity has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<BattleOverViewDetailActivity> weakTarget;

        private RequestWriteExternalStoragePermissionRequest(BattleOverViewDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BattleOverViewDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITEEXTERNALSTORAGE, REQUEST_REQUESTWRITEEXTERNALSTORAGE);
        }

        @Override
        public void cancel() {
            BattleOverViewDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.writeStorageDenied();
        }
    }
}
