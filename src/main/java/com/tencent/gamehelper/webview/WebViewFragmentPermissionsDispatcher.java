/*
 * Requests camera and audio permissions for WebViewFragment: requestVideoPermissionWithCheck goes
 * ahead at once if both are held, otherwise it hands the fragment's rationale a request object
 * whose proceed asks the system, and onRequestPermissionsResult routes the answer to the grant,
 * denial or never-ask-again callback.
 */
package com.tencent.gamehelper.webview;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewFragmentPermissionsDispatcher {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_REQUESTVIDEOPERMISSION = 0;

    private static final String[] PERMISSION_REQUESTVIDEOPERMISSION = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private WebViewFragmentPermissionsDispatcher() {
    }

    static void onRequestPermissionsResult(WebViewFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTVIDEOPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestVideoPermission();
                } else {
                    // After a denial, having no rationale to show means the user chose not to be
                    // asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTVIDEOPERMISSION)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    static void requestVideoPermissionWithCheck(WebViewFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTVIDEOPERMISSION)) {
            target.requestVideoPermission();
        } else {
            target.onShowRationale(new RequestVideoPermissionPermissionRequest(target));
        }
    }

    private static final class RequestVideoPermissionPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a pending rationale does not keep the fragment alive; once it is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<WebViewFragment> weakTarget;

        private RequestVideoPermissionPermissionRequest(WebViewFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WebViewFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTVIDEOPERMISSION, REQUEST_REQUESTVIDEOPERMISSION);
        }

        @Override
        public void cancel() {
            WebViewFragment target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
