/*
 * Gates two image-saving actions of HeadPagerActivity behind the write-external-storage
 * permission. Each WithCheck method runs its action at once when the permission is already held.
 * Otherwise it hands the activity a request object through writeStorageShowRationale; proceed on
 * that object asks the system with a request code, and cancel reports a denial. The system's
 * answer comes back through onRequestPermissionsResult, which uses the request code to pick the
 * same action again.
 */
package com.tencent.gamehelper.ui.personhomepage;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HeadPagerActivityPermissionsDispatcher {
    /**
     * Request codes tie a system permission answer back to the action that asked for it;
     * onRequestPermissionsResult ignores any other code.
     */
    private static final int REQUEST_SAVEIMG = 1;
    private static final int REQUEST_SAVEIMGDIRECT = 2;
    private static final String[] PERMISSION_SAVEIMG = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };
    private static final String[] PERMISSION_SAVEIMGDIRECT = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

    private HeadPagerActivityPermissionsDispatcher() {
    }

    /**
     * A grant runs the action. A denial where the system will no longer show a rationale, meaning
     * the user chose not to be asked again, goes to writeStorageNeverAsk. Any other denial goes to
     * writeStorageDenied.
     */
    static void onRequestPermissionsResult(HeadPagerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVEIMG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveImg();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMG)) {
                    target.writeStorageNeverAsk();
                } else {
                    target.writeStorageDenied();
                }
                break;
            case REQUEST_SAVEIMGDIRECT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveImgDirect();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMGDIRECT)) {
                    target.writeStorageNeverAsk();
                } else {
                    target.writeStorageDenied();
                }
                break;
            default:
                break;
        }
    }

    static void saveImgWithCheck(HeadPagerActivity target) {
        // Checked on every call, so once the permission is granted the rationale step is skipped
        // entirely.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMG)) {
            target.saveImg();
        } else {
            target.writeStorageShowRationale(new SaveImgPermissionRequest(target));
        }
    }

    static void saveImgDirectWithCheck(HeadPagerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMGDIRECT)) {
            target.saveImgDirect();
        } else {
            target.writeStorageShowRationale(new SaveImgDirectPermissionRequest(target));
        }
    }

    private static final class SaveImgPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a request kept by a rationale dialog does not keep the activity alive;
         * once the activity is collected, proceed and cancel do nothing.
         */
        private final WeakReference<HeadPagerActivity> weakTarget;
        private SaveImgPermissionRequest(HeadPagerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HeadPagerActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMG, REQUEST_SAVEIMG);
        }

        /**
         * Cancelling is reported the same way as a plain denial, never as never-ask.
         */
        public void cancel() {
            HeadPagerActivity target = weakTarget.get();
            if (target == null) return;
            target.writeStorageDenied();
        }
    }

    private static final class SaveImgDirectPermissionRequest implements PermissionRequest {
        private final WeakReference<HeadPagerActivity> weakTarget;
        private SaveImgDirectPermissionRequest(HeadPagerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HeadPagerActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMGDIRECT, REQUEST_SAVEIMGDIRECT);
        }

        public void cancel() {
            HeadPagerActivity target = weakTarget.get();
            if (target == null) return;
            target.writeStorageDenied();
        }
    }
}
