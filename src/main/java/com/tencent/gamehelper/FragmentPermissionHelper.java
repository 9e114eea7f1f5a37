/*
 * Fragment version of the permission flow for camera, fine location and storage write, using
 * request codes 8, 9 and 10. The granted check uses the host activity from getActivity(), while
 * the rationale test and the system request go through the fragment itself. The result is
 * therefore delivered to the fragment's own onRequestPermissionsResult and must be passed on to
 * handlePermissionResult. Rationale callbacks hold the fragment weakly and repeat the same request
 * with the same code, so both the direct and rationale paths finish in handlePermissionResult.
 */
package com.tencent.gamehelper;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class FragmentPermissionHelper {

    /**
     * One permission per array. Each array is shared by the check, the rationale test and the
     * request so they cannot drift apart.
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
     * If already granted, requestCamara runs at once. If a rationale is due, the fragment shows it
     * with a callback. Otherwise the system dialog opens with code 8.
     */
    static void requestCameraPermission(BaseFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
            fragment.requestCamara();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, CAMERA_PERMISSIONS)) {
            fragment.cameraPermShowRationale(new CameraFragmentRationaleCallback(fragment));
        } else {
            // Requesting through the fragment routes the answer to this fragment; code 8 must
            // match case 8 below and CameraFragmentRationaleCallback.proceed.
            fragment.requestPermissions(CAMERA_PERMISSIONS, 8);
        }
    }

    /**
     * Same three-way decision for location, with request code 9.
     */
    static void requestLocationPermission(BaseFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
            fragment.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, LOCATION_PERMISSIONS)) {
            fragment.locationShowRationale(new LocationFragmentRationaleCallback(fragment));
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, 9);
        }
    }

    /**
     * Same three-way decision for storage, with request code 10.
     */
    static void requestStoragePermission(BaseFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            fragment.requestWriteExternalStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS)) {
            fragment.writeExternalStorageShowRationale(new StorageFragmentRationaleCallback(fragment));
        } else {
            fragment.requestPermissions(STORAGE_PERMISSIONS, 10);
        }
    }

    /**
     * Codes outside 8 to 10 are ignored by default. For each known code: all granted leads to the
     * success hook; denied while a rationale is still offered leads to the denied hook; otherwise
     * the never-ask hook runs. Example: the camera is denied once without never-ask, so
     * grantResults is {PERMISSION_DENIED}, verifyPermissions is false, the rationale check is
     * true, and cameraPermDenied runs.
     */
    static void handlePermissionResult(BaseFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.requestCamara();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, CAMERA_PERMISSIONS)) {
                    fragment.cameraPermDenied();
                } else {
                    fragment.onCameraNeverAsk();
                }
                break;
            }
            case 9: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.requestLocation();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, LOCATION_PERMISSIONS)) {
                    fragment.locationPermDenied();
                } else {
                    fragment.locationPermNeverAsk();
                }
                break;
            }
            case 10: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.requestWriteExternalStorage();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS)) {
                    fragment.writeStoragePermDenied();
                } else {
                    // The never-ask case for storage uses writeExternalStorageNeverAsk, not
                    // writeStoragePermDenied.
                    fragment.writeExternalStorageNeverAsk();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Camera rationale callback. The WeakReference lets a removed fragment be collected while the
     * rationale is pending; after that, proceed and cancel do nothing.
     */
    private static final class CameraFragmentRationaleCallback implements PermissionRequest {

        private final WeakReference<BaseFragment> fragmentRef;

        private CameraFragmentRationaleCallback(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Repeats the request with code 8 through the fragment, so the answer lands in the
                // case 8 branch.
                fragment.requestPermissions(CAMERA_PERMISSIONS, 8);
            }
        }

        @Override
        public void cancel() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Declining the rationale is reported through the same hook as a plain denial.
                fragment.cameraPermDenied();
            }
        }
    }

    /**
     * Location counterpart, using code 9; cancel maps to locationPermDenied.
     */
    private static final class LocationFragmentRationaleCallback implements PermissionRequest {

        private final WeakReference<BaseFragment> fragmentRef;

        private LocationFragmentRationaleCallback(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(LOCATION_PERMISSIONS, 9);
            }
        }

        @Override
        public void cancel() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.locationPermDenied();
            }
        }
    }

    /**
     * Storage counterpart, using code 10; cancel maps to writeStoragePermDenied, the plain-denial
     * hook, not writeExternalStorageNeverAsk.
     */
    private static final class StorageFragmentRationaleCallback implements PermissionRequest {

        private final WeakReference<BaseFragment> fragmentRef;

        private StorageFragmentRationaleCallback(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(STORAGE_PERMISSIONS, 10);
            }
        }

        @Override
        public void cancel() {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.writeStoragePermDenied();
            }
        }
    }
}
