/*
 * Routes the activity's request to read external storage. requestExtStorageWithCheck calls
 * requestExtStorage at once when READ_EXTERNAL_STORAGE is already held. Otherwise it passes a
 * PermissionRequest to the activity's rationale callback, whose proceed asks the system for the
 * permission under request code 4. The activity must forward the system result to
 * onRequestPermissionsResult. The request holds the activity only weakly.
 */
package com.tencent.gamehelper.ui.selectimage;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class MultiImageSelectorActivityPermissionsDispatcher {
  /**
   * Only this request code is handled in onRequestPermissionsResult; any other code is ignored.
   */
  private static final int REQUEST_REQUESTEXTSTORAGE = 4;

  private static final String[] PERMISSION_REQUESTEXTSTORAGE = new String[] {
    "android.permission.READ_EXTERNAL_STORAGE"};

  private MultiImageSelectorActivityPermissionsDispatcher() {
  }

  /**
   * When access is not granted, a false rationale check means the user chose not to be asked
   * again, so onReadExtStorageNeverAsk runs instead of the plain denial callback.
   */
  static void onRequestPermissionsResult(MultiImageSelectorActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTEXTSTORAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestExtStorage();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEXTSTORAGE)) {
          target.onReadExtStorageNeverAsk();
        } else {
          target.onDeniedReadExtStorage();
        }
        break;
      default:
        break;
    }
  }

  static void requestExtStorageWithCheck(MultiImageSelectorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEXTSTORAGE)) {
      target.requestExtStorage();
    } else {
      target.readExtStoragePermShowRationale(new RequestExtStoragePermissionRequest(target));
    }
  }

  /**
   * The activity's rationale UI calls proceed to open the system dialog, or cancel to treat the
   * request as denied.
   */
  private static final class RequestExtStoragePermissionRequest implements PermissionRequest {
    /**
     * Because the reference is weak, both callbacks return silently once the activity has been
     * collected.
     */
    private final WeakReference<MultiImageSelectorActivity> weakTarget;

    private RequestExtStoragePermissionRequest(MultiImageSelectorActivity target) {
      this.weakTarget = new WeakReference<MultiImageSelectorActivity>(target);
    }

    @Override
    public void proceed() {
      MultiImageSelectorActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEXTSTORAGE, REQUEST_REQUESTEXTSTORAGE);
    }

    @Override
    public void cancel() {
      MultiImageSelectorActivity target = weakTarget.get();
      if (target == null) return;
      target.onDeniedReadExtStorage();
    }
  }
}
