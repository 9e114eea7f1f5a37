/*
 * Gates initCameraResource on the camera runtime permission. initCameraResourceWithCheck calls it
 * at once when the permission is held. Otherwise it saves a pending request and either hands it to
 * the activity's rationale dialog or asks the system directly. onRequestPermissionsResult later
 * grants the pending request or sends the denial to the activity, then clears it.
 */
package com.tencent.gamehelper.zxing.decoding;

import android.view.SurfaceHolder;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
final class BaseScannerActivityPermissionsDispatcher {
  /**
   * onRequestPermissionsResult matches this request code and ignores results with any other code.
   */
  private static final int REQUEST_INITCAMERARESOURCE = 14;

  private static final String[] PERMISSION_INITCAMERARESOURCE = new String[] {"android.permission.CAMERA"};

  /**
   * A single shared slot, so a newer request replaces an older one that is still waiting for its
   * result.
   */
  private static GrantableRequest PENDING_INITCAMERARESOURCE;

  private BaseScannerActivityPermissionsDispatcher() {
  }

  static void initCameraResourceWithCheck(BaseScannerActivity target, SurfaceHolder holder) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITCAMERARESOURCE)) {
      target.initCameraResource(holder);
    } else {
      PENDING_INITCAMERARESOURCE = new InitCameraResourcePermissionRequest(target, holder);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITCAMERARESOURCE)) {
        target.onShowRationable(PENDING_INITCAMERARESOURCE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_INITCAMERARESOURCE, REQUEST_INITCAMERARESOURCE);
      }
    }
  }

  static void onRequestPermissionsResult(BaseScannerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITCAMERARESOURCE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_INITCAMERARESOURCE != null) {
          PENDING_INITCAMERARESOURCE.grant();
        }
      } else {
        // A denial with no rationale left to show is treated as never ask again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITCAMERARESOURCE)) {
          target.onPermissionDeniedForever();
        } else {
          target.onCameraPermissionDenied();
        }
      }
      // Cleared after every result for this code, whether granted or denied.
      PENDING_INITCAMERARESOURCE = null;
      break;
      default:
      break;
    }
  }

  private static final class InitCameraResourcePermissionRequest implements GrantableRequest {
    /**
     * Weak, so a pending request does not keep a finished activity alive; each action does nothing
     * once the activity is gone.
     */
    private final WeakReference<BaseScannerActivity> weakTarget;

    private final SurfaceHolder surfaceHolder;

    private InitCameraResourcePermissionRequest(BaseScannerActivity target, SurfaceHolder holder) {
      this.weakTarget = new WeakReference<BaseScannerActivity>(target);
      this.surfaceHolder = holder;
    }

    @Override
    public void grant() {
      BaseScannerActivity target = weakTarget.get();
      if (target == null) return;
      target.initCameraResource(surfaceHolder);
    }

    @Override
    public void cancel() {
      BaseScannerActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraPermissionDenied();
    }

    @Override
    public void proceed() {
      BaseScannerActivity target = weakTarget.get();
      if (target == null) return;
      // Asks the system with the same code, so the answer comes back through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_INITCAMERARESOURCE, REQUEST_INITCAMERARESOURCE);
    }
  }
}
