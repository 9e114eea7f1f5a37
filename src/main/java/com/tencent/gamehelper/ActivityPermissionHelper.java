/*
 * Drives the runtime-permission flow for a BaseActivity across three single-permission groups:
 * camera, fine location and external-storage write. Each request method does one of three things:
 * it calls the activity's success hook at once, hands the activity a rationale callback, or asks
 * the system with a fixed request code (11, 12 or 13). Results for those codes have to be passed
 * to handlePermissionResult, which maps each code back to the same group's success, denied or
 * never-ask hook. The rationale callbacks hold the activity weakly, and proceed re-issues the same
 * system request, so both paths end in handlePermissionResult.
 */
package com.tencent.gamehelper;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class ActivityPermissionHelper {

    /**
     * Each array holds one permission. The same array is used for the granted check, the rationale
     * test and the request, so all three always refer to the same permission.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[] {
            "android.permission.CAMERA"
    };

    private static final String[] LOCATION_PERMISSIONS = new String[] {
            "android.permission.ACCESS_FINE_LOCATION"
    };

    private static final String[] STORAGE_PERMISSIONS = new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Three-way choice. If the permission is already granted, requestCamara runs directly. If a
     * rationale should be shown (the user denied before without choosing never-ask), the activity
     * shows it and later drives the callback. Otherwise the system dialog opens with code 11.
     */
    static void requestCameraPermission(BaseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.requestCamara();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            activity.cameraPermShowRationale(new CameraRationaleCallback(activity));
        } else {
            // Code 11 must match case 11 in handlePermissionResult and the code in
            // CameraRationaleCallback.proceed; changing only one leaves the answer unhandled.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 11);
        }
    }

    /**
     * Same decision as the camera path, using request code 12 and the location hooks.
     */
    static void requestLocationPermission(BaseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
            activity.locationShowRationale(new LocationRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 12);
        }
    }

    /**
     * Same decision as the camera path, using request code 13 and the storage hooks.
     */
    static void requestStoragePermission(BaseActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.requestWriteExternalStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            activity.writeExternalStorageShowRationale(new StorageRationaleCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 13);
        }
    }

    /**
     * Codes other than 11, 12 and 13 hit default and are ignored, so other requests made by the
     * activity pass through untouched. For a known code: all granted leads to the success hook;
     * denied with rationale still allowed leads to the denied hook; denied with rationale no
     * longer offered leads to the never-ask hook. Example: the user ticks "don't ask again" and
     * denies location, so grantResults is {PERMISSION_DENIED}, verifyPermissions is false, the
     * rationale check is false, and locationPermNeverAsk runs.
     */
    static void handlePermissionResult(BaseActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 11: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestCamara();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.cameraPermDenied();
                } else {
                    activity.onCameraNeverAsk();
                }
                break;
            }
            case 12: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestLocation();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                    activity.locationPermDenied();
                } else {
                    activity.locationPermNeverAsk();
                }
                break;
            }
            case 13: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestWriteExternalStorage();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.writeStoragePermDenied();
                } else {
                    activity.writeExternalStorageDenied();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Camera rationale callback handed to the activity. The WeakReference lets a finished activity
     * be collected while a rationale is pending; once it is gone, both methods do nothing.
     */
    private static final class CameraRationaleCallback implements PermissionRequest {

        private final WeakReference<BaseActivity> activityRef;

        private CameraRationaleCallback(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                // Re-issues the request with code 11, so the user's answer comes back through the
                // case 11 branch.
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 11);
            }
        }

        @Override
        public void cancel() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                // Declining the rationale reports through the same denied hook used when the
                // system dialog is refused while a rationale is still allowed.
                activity.cameraPermDenied();
            }
        }
    }

    /**
     * Same shape as the camera callback, for location with code 12; cancel maps to
     * locationPermDenied.
     */
    private static final class LocationRationaleCallback implements PermissionRequest {

        private final WeakReference<BaseActivity> activityRef;

        private LocationRationaleCallback(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 12);
            }
        }

        @Override
        public void cancel() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.locationPermDenied();
            }
        }
    }

    /**
     * Same shape for storage with code 13; cancel maps to writeStoragePermDenied, not the
     * never-ask hook.
     */
    private static final class StorageRationaleCallback implements PermissionRequest {

        private final WeakReference<BaseActivity> activityRef;

        private StorageRationaleCallback(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 13);
            }
        }

        @Override
        public void cancel() {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.writeStoragePermDenied();
            }
        }
    }
}
