/*
 * Saves an image only after the WRITE_EXTERNAL_STORAGE permission is held. saveImgWithCheck calls
 * saveImg at once if the permission is already granted. Otherwise it hands the activity a
 * SaveImgPermissionRequest through writeStorageShowRationale. That request's proceed asks the
 * system for the permission, and the answer comes back through onRequestPermissionsResult, which
 * saves or reports the denial.
 */
package com.tencent.gamehelper.ui.personhomepage;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class HeadPagerExActivityPermissionsDispatcher {
  private static final int REQUEST_SAVEIMG = 3;

  private static final String[] PERMISSION_SAVEIMG = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private HeadPagerExActivityPermissionsDispatcher() {
  }

  /**
   * Only REQUEST_SAVEIMG is handled; other codes fall through untouched. A denial for which no
   * rationale may be shown is routed to writeStorageNeverAsk, and any other denial goes to
   * writeStorageDenied.
   */
  static void onRequestPermissionsResult(HeadPagerExActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEIMG:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.saveImg();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMG)) {
            target.writeStorageNeverAsk();
          } else {
            target.writeStorageDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  static void saveImgWithCheck(HeadPagerExActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMG)) {
      target.saveImg();
    } else {
      target.writeStorageShowRationale(new SaveImgPermissionRequest(target));
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep it alive. If the activity has
   * been collected, proceed and cancel return without acting.
   */
  private static final class SaveImgPermissionRequest implements PermissionRequest {
    private final WeakReference<HeadPagerExActivity> weakTarget;

    private SaveImgPermissionRequest(HeadPagerExActivity target) {
      weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      HeadPagerExActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMG, REQUEST_SAVEIMG);
    }

    public void cancel() {
      HeadPagerExActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.writeStorageDenied();
    }
  }
}
