/*
 * Checks and requests five runtime permission groups for a BaseActivity: camera, fine location,
 * external storage write, audio recording and calendar read plus write. Each requestXWithCheck
 * method runs the activity's action at once when every permission in its group is held. Otherwise
 * it passes the activity a PermissionRequest for its rationale handler, and the system dialog
 * appears only if the activity calls proceed(). The activity must forward its permission results
 * to onRequestPermissionsResult, which picks the grant, denied or never-ask handler by request
 * code. Request objects hold the activity weakly and do nothing once it has been
 * garbage-collected.
 */
package com.tencent.gamehelper;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class BaseActivityPermissionsDispatcher {
  /**
   * These arrays are filled in the static block and reused both for the held-permission check and
   * for the system request.
   */
  private static final String[] PERMISSION_REQUESTAUDIO;

  private static final String[] PERMISSION_REQUESTCALENDAR;

  private static final String[] PERMISSION_REQUESTCAMARA;

  private static final String[] PERMISSION_REQUESTLOCATION;

  private static final String[] PERMISSION_REQUESTWRITEEXTERNALSTORAGE;

  /**
   * proceed() and the result switch use these numbers as literals, so changing a code means
   * changing it in all three places.
   */
  private static final int REQUEST_REQUESTAUDIO = 9;

  private static final int REQUEST_REQUESTCALENDAR = 10;

  private static final int REQUEST_REQUESTCAMARA = 6;

  private static final int REQUEST_REQUESTLOCATION = 7;

  private static final int REQUEST_REQUESTWRITEEXTERNALSTORAGE = 8;

  static {
    PERMISSION_REQUESTCAMARA = new String[] { "android.permission.CAMERA" };
    PERMISSION_REQUESTLOCATION = new String[] { "android.permission.ACCESS_FINE_LOCATION" };
    PERMISSION_REQUESTWRITEEXTERNALSTORAGE = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };
    PERMISSION_REQUESTAUDIO = new String[] { "android.permission.RECORD_AUDIO" };
    // Calendar needs both permissions in one dialog, and every result must be granted for the
    // group to count as granted.
    PERMISSION_REQUESTCALENDAR = new String[] { "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR" };
  }

  /**
   * Only the static methods are used, so instances are never created.
   */
  private BaseActivityPermissionsDispatcher() {}

  /**
   * Created only when audio permission is missing, and handed to the activity's rationale handler,
   * which decides whether to ask.
   */
  private static final class RequestAudioPermissionRequest implements permissions.dispatcher.PermissionRequest {
    private final WeakReference<BaseActivity> weakTarget;

    private RequestAudioPermissionRequest(BaseActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    /**
     * Declining to ask uses the same handler as a user denial that still allows a rationale, so
     * both paths reach one place.
     */
    public void cancel() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      target.onAudioPermissionDenied();
    }

    @Override
    public void proceed() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      // Request code 9 brings the outcome back to case 9 of onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTAUDIO, 9);
    }
  }

  private static final class RequestCalendarPermissionRequest implements permissions.dispatcher.PermissionRequest {
    private final WeakReference<BaseActivity> weakTarget;

    private RequestCalendarPermissionRequest(BaseActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    public void cancel() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      // Reuses the denied handler that case 10 of the result switch calls.
      target.calendarPermissionDenied();
    }

    @Override
    public void proceed() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      // Code 10 pairs with case 10; both calendar permissions are requested together.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCALENDAR, 10);
    }
  }

  private static final class RequestCamaraPermissionRequest implements permissions.dispatcher.PermissionRequest {
    private final WeakReference<BaseActivity> weakTarget;

    private RequestCamaraPermissionRequest(BaseActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    public void cancel() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      // Shares the denied handler with case 6, so a declined rationale and a user denial end the
      // same way.
      target.cameraPermDenied();
    }

    @Override
    public void proceed() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMARA, 6);
    }
  }

  private static final class RequestLocationPermissionRequest implements permissions.dispatcher.PermissionRequest {
    private final WeakReference<BaseActivity> weakTarget;

    private RequestLocationPermissionRequest(BaseActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    public void cancel() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      target.locationPermDenied();
    }

    @Override
    public void proceed() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      // Code 7 maps to case 7, which resolves location results.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, 7);
    }
  }

  private static final class RequestWriteExternalStoragePermissionRequest implements permissions.dispatcher.PermissionRequest {
    private final WeakReference<BaseActivity> weakTarget;

    private RequestWriteExternalStoragePermissionRequest(BaseActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    public void cancel() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      // Calls the same handler as a plain denial in case 8, not the separate never-ask handler
      // used there.
      target.writeStoragePermDenied();
    }

    @Override
    public void proceed() {
      BaseActivity target = this.weakTarget.get();
      if (target == null)
        return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITEEXTERNALSTORAGE, 8);
    }
  }

  /**
   * Codes other than 6 to 10 reach the default branch and are ignored, so the activity can forward
   * every result here. For example, code 7 with a denied result and no rationale to show (the user
   * chose not to be asked again) calls locationPermNeverAsk.
   */
  static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      default:
        break;
      case 6:
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCamara();
          break;
        }
        // After a denial, a false rationale check means the system will not prompt again, so the
        // never-ask handler runs instead of the denied one.
        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMARA)) {
          target.onCameraNeverAsk();
          break;
        }
        target.cameraPermDenied();
        break;
      case 7:
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocation();
          break;
        }
        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
          target.locationPermNeverAsk();
          break;
        }
        target.locationPermDenied();
        break;
      case 8:
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
          target.requestWriteExternalStorage();
          break;
        }
        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTWRITEEXTERNALSTORAGE)) {
          // For storage, the never-ask branch calls writeExternalStorageDenied, while an ordinary
          // denial below calls writeStoragePermDenied.
          target.writeExternalStorageDenied();
          break;
        }
        target.writeStoragePermDenied();
        break;
      case 9:
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
          target.requestAudio();
          break;
        }
        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTAUDIO)) {
          target.onAudioPermissionNeverAsk();
          break;
        }
        target.onAudioPermissionDenied();
        break;
      case 10:
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCalendar();
          break;
        }
        // The rationale check covers both calendar permissions in the array.
        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCALENDAR)) {
          target.onCalendarPermissionNeverAsk();
          break;
        }
        target.calendarPermissionDenied();
        break;
    }
  }

  /**
   * When audio is already held, requestAudio runs with no dialog and no request object. Otherwise
   * nothing is asked until the activity calls proceed() on the object it receives.
   */
  static void requestAudioWithCheck(BaseActivity target) {
    String[] PERMISSION_REQUESTAUDIO = BaseActivityPermissionsDispatcher.PERMISSION_REQUESTAUDIO;
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTAUDIO)) {
      target.requestAudio();
      return;
    }
    target.onAudioPermissionShowRationale(new RequestAudioPermissionRequest(target));
  }

  static void requestCalendarWithCheck(BaseActivity target) {
    String[] PERMISSION_REQUESTCALENDAR = BaseActivityPermissionsDispatcher.PERMISSION_REQUESTCALENDAR;
    // Both calendar permissions must already be held to skip the rationale step.
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCALENDAR)) {
      target.requestCalendar();
      return;
    }
    target.onCalendarPermissionShowRationale(new RequestCalendarPermissionRequest(target));
  }

  static void requestCamaraWithCheck(BaseActivity target) {
    String[] PERMISSION_REQUESTCAMARA = BaseActivityPermissionsDispatcher.PERMISSION_REQUESTCAMARA;
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMARA)) {
      target.requestCamara();
      return;
    }
    // Each call makes a new request object bound to this activity, so earlier objects are not
    // reused.
    target.cameraPermShowRationale(new RequestCamaraPermissionRequest(target));
  }

  static void requestLocationWithCheck(BaseActivity target) {
    String[] PERMISSION_REQUESTLOCATION = BaseActivityPermissionsDispatcher.PERMISSION_REQUESTLOCATION;
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
      target.requestLocation();
      return;
    }
    target.locationShowRationale(new RequestLocationPermissionRequest(target));
  }

  static void requestWriteExternalStorageWithCheck(BaseActivity target) {
    String[] PERMISSION_REQUESTWRITEEXTERNALSTORAGE = BaseActivityPermissionsDispatcher.PERMISSION_REQUESTWRITEEXTERNALSTORAGE;
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITEEXTERNALSTORAGE)) {
      target.requestWriteExternalStorage();
      return;
    }
    // The storage path follows the same check as the others: act at once if held, otherwise offer
    // the rationale.
    target.writeExternalStorageShowRationale(new RequestWriteExternalStoragePermissionRequest(target));
  }
}
