package com.tencent.gamehelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs BaseFragment's permission flows: each request runs its action at once when the
 * permissions are held, otherwise shows the rationale, and the result coming back through
 * onRequestPermissionsResult runs the action, the denial or the never-ask-again handler.
 * Request codes 11 to 16 keep clear of BaseActivity's 6 to 10.
 */
final class BaseFragmentPermissionsDispatcher {

    private static final int REQUEST_LOCATION = 11;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 12;
    private static final int REQUEST_AUDIO = 13;
    private static final int REQUEST_VIDEO = 14;
    private static final int REQUEST_CALENDAR = 15;
    private static final int REQUEST_CAMERA = 16;

    private static final String[] PERMISSION_LOCATION = {"android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] PERMISSION_WRITE_EXTERNAL_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_AUDIO = {"android.permission.RECORD_AUDIO"};
    private static final String[] PERMISSION_VIDEO = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final String[] PERMISSION_CALENDAR = {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
    private static final String[] PERMISSION_CAMERA = {"android.permission.CAMERA"};

    private BaseFragmentPermissionsDispatcher() {
    }

    static void requestLocationWithCheck(BaseFragment target) {
        withCheck(target, REQUEST_LOCATION);
    }

    static void requestWriteExternalStorageWithCheck(BaseFragment target) {
        withCheck(target, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    static void requestAudioWithCheck(BaseFragment target) {
        withCheck(target, REQUEST_AUDIO);
    }

    static void requestVideoWithCheck(BaseFragment target) {
        withCheck(target, REQUEST_VIDEO);
    }

    static void requestCalendarWithCheck(BaseFragment target) {
        withCheck(target, REQUEST_CALENDAR);
    }

    static void requestCamaraWithCheck(BaseFragment target) {
        withCheck(target, REQUEST_CAMERA);
    }

    static void onRequestPermissionsResult(BaseFragment target, int requestCode, int[] grantResults) {
        String[] permissions = permissionsOf(requestCode);
        if (permissions == null) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            granted(target, requestCode);
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            neverAsk(target, requestCode);
        } else {
            denied(target, requestCode);
        }
    }

    private static void withCheck(BaseFragment target, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), permissionsOf(requestCode))) {
            granted(target, requestCode);
            return;
        }
        Request request = new Request(target, requestCode);
        switch (requestCode) {
            case REQUEST_LOCATION: target.locationShowRationale(request); break;
            case REQUEST_WRITE_EXTERNAL_STORAGE: target.writeExternalStorageShowRationale(request); break;
            case REQUEST_AUDIO: target.onAudioPermissionShowRationale(request); break;
            case REQUEST_VIDEO: target.onVideoPermissionShowRationale(request); break;
            case REQUEST_CALENDAR: target.onCalendarPermissionShowRationale(request); break;
            default: target.cameraPermShowRationale(request); break;
        }
    }

    private static String[] permissionsOf(int requestCode) {
        switch (requestCode) {
            case REQUEST_LOCATION: return PERMISSION_LOCATION;
            case REQUEST_WRITE_EXTERNAL_STORAGE: return PERMISSION_WRITE_EXTERNAL_STORAGE;
            case REQUEST_AUDIO: return PERMISSION_AUDIO;
            case REQUEST_VIDEO: return PERMISSION_VIDEO;
            case REQUEST_CALENDAR: return PERMISSION_CALENDAR;
            case REQUEST_CAMERA: return PERMISSION_CAMERA;
            default: return null;
        }
    }

    private static void granted(BaseFragment target, int requestCode) {
        switch (requestCode) {
            case REQUEST_LOCATION: target.requestLocation(); break;
            case REQUEST_WRITE_EXTERNAL_STORAGE: target.requestWriteExternalStorage(); break;
            case REQUEST_AUDIO: target.requestAudio(); break;
            case REQUEST_VIDEO: target.requestVideo(); break;
            case REQUEST_CALENDAR: target.requestCalendar(); break;
            default: target.requestCamara(); break;
        }
    }

    private static void denied(BaseFragment target, int requestCode) {
        switch (requestCode) {
            case REQUEST_LOCATION: target.locationPermDenied(); break;
            case REQUEST_WRITE_EXTERNAL_STORAGE: target.writeStoragePermDenied(); break;
            case REQUEST_AUDIO: target.onAudioPermissionDenied(); break;
            case REQUEST_VIDEO: target.onVideoPermissionDenied(); break;
            case REQUEST_CALENDAR: target.onCalendarPermissionDenied(); break;
            default: target.cameraPermDenied(); break;
        }
    }

    private static void neverAsk(BaseFragment target, int requestCode) {
        switch (requestCode) {
            case REQUEST_LOCATION: target.locationPermNeverAsk(); break;
            case REQUEST_WRITE_EXTERNAL_STORAGE: target.writeExternalStorageNeverAsk(); break;
            case REQUEST_AUDIO: target.onAudioPermissionNeverAsk(); break;
            case REQUEST_VIDEO: target.onVideoPermissionNeverAsk(); break;
            case REQUEST_CALENDAR: target.onCalendarPermissionNeverAsk(); break;
            default: target.onCameraNeverAsk(); break;
        }
    }

    /**
     * Handed to the rationale: proceed asks the system, cancel reports a denial. The fragment is
     * held weakly, so a pending rationale does not keep it alive.
     */
    private static final class Request implements PermissionRequest {
        private final WeakReference<BaseFragment> weakTarget;
        private final int requestCode;

        private Request(BaseFragment target, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            BaseFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(permissionsOf(requestCode), requestCode);
            }
        }

        @Override
        public void cancel() {
            BaseFragment target = weakTarget.get();
            if (target != null) {
                denied(target, requestCode);
            }
        }
    }
}
