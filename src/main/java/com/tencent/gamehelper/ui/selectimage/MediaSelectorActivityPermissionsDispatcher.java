package com.tencent.gamehelper.ui.selectimage;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * This class contains methods for dealing with runtime permissions
 * of {@link MediaSelectorActivity}.
 */
final class MediaSelectorActivityPermissionsDispatcher {

  /**
   * Must be the same code used in requestPermissions and checked in onRequestPermissionsResult.
   * Results with any other code are ignored.
   */
  private static final int REQUEST_REQUESTEXTSTORAGE = 0;

  private static final String[] PERMISSION_REQUESTEXTSTORAGE = {
      "android.permission.READ_EXTERNAL_STORAGE"
  };

  /**
   * Constructor.<br>
   * No external instantiation is required.
   */
  private MediaSelectorActivityPermissionsDispatcher() { //cannot be instantiated
  }

  /**
   * Calls the corresponding method in the target.<br>
   * Method to be called when the results for a permission request have been received.
   */
  static void onRequestPermissionsResult(
      MediaSelectorActivity target,
      int requestCode,
      int[] grantResults) {

    switch (requestCode) {
      case REQUEST_REQUESTEXTSTORAGE:

        if (PermissionUtils.verifyPermissions(grantResults)) {

          target.requestExtStorage();
        } else {
          // A refusal takes one of two paths. One shows the never-ask refusal message, the other
          // takes the normal denied action.
          if (!PermissionUtils
              .shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTEXTSTORAGE)) {
              target.onReadExtStorageNeverAsk();
          } else {
              target.onDeniedReadExtStorage();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Permission checker for "requestExtStorage".<br>
   * Calls {@link MediaSelectorActivity#requestExtStorage} if the permission is already granted,
   * otherwise {@link MediaSelectorActivity#readExtStoragePermShowRationale} is invoked first.
   */
  static void requestExtStorageWithCheck(MediaSelectorActivity target) {
    if (PermissionUtils
        .hasSelfPermissions(target, PERMISSION_REQUESTEXTSTORAGE)) {
      target.requestExtStorage();
    } else {

      target.readExtStoragePermShowRationale(new RequestExtStoragePermissionRequest(target));
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep a finished activity alive. Once
   * the activity is collected, proceed and cancel do nothing.
   */
  private static final class RequestExtStoragePermissionRequest implements PermissionRequest {

    private final WeakReference<MediaSelectorActivity> weakTarget;

    private RequestExtStoragePermissionRequest(MediaSelectorActivity target) {
      this.weakTarget = new WeakReference<MediaSelectorActivity>(target);
    }

    @Override
    public void proceed() {
      MediaSelectorActivity target = weakTarget.get();
      if (target == null) {
        return ;
      }
      // The result comes back through onRequestPermissionsResult with REQUEST_REQUESTEXTSTORAGE.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEXTSTORAGE, REQUEST_REQUESTEXTSTORAGE);
    }

    public void cancel() {
      MediaSelectorActivity target = weakTarget.get();
      if (target == null) {
        return ;
      }
      target.onDeniedReadExtStorage();
    }
  }
}
