/*
 * Gates CameraActivity.showContacts behind the camera and both storage permissions. When all are
 * already held it runs the method directly; otherwise it requests them. Results reach this class
 * only when the activity passes them to onRequestPermissionsResult, which then calls showContacts
 * or one of two denial handlers.
 */
package com.tencent.gamehelper.ui.camera;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/* package */ final class CameraActivityPermissionsDispatcher {

    private static final int REQUEST_SHOWCONTACTS = 5;

    private static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private CameraActivityPermissionsDispatcher() {
    }

    static void showContactsWithCheck(CameraActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_SHOWCONTACTS)) {
            target.showContacts();
        } else {
            // The literal 5 equals REQUEST_SHOWCONTACTS, so the result is matched by the switch
            // below.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCONTACTS, 5);
        }
    }

    static void onRequestPermissionsResult(CameraActivity target, int requestCode, int[] grantResults) {
        switch(requestCode){
            case REQUEST_SHOWCONTACTS:
                if (PermissionUtils.verifyPermissions(grantResults)){
                    target.showContacts();
                } else {
                    // If the system would no longer show a rationale after a denial, the user
                    // chose not to be asked again, so onNeverAskTakeCamera runs; otherwise
                    // onDeniedTakeCamera runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCONTACTS)){
                        target.onNeverAskTakeCamera();
                    }else {
                        target.onDeniedTakeCamera();
                    }

                }
                break;

            default:
                break;
        }
    }
}
