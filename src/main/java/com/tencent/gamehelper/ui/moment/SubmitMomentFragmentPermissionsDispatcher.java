/*
 * Handles the camera and audio-recording permission flow for SubmitMomentFragment. If both
 * permissions are already held, requestVideoPermissionWithCheck calls the fragment's
 * requestVideoPermission directly. Otherwise it passes the fragment a PermissionRequest for a
 * rationale, whose proceed asks the system under request code 0. Results that the fragment
 * forwards to onRequestPermissionsResult are routed to requestVideoPermission, onNeverAskAgain or
 * onPermissionDenied.
 */
package com.tencent.gamehelper.ui.moment;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SubmitMomentFragmentPermissionsDispatcher {

	private SubmitMomentFragmentPermissionsDispatcher() {
	}

	/**
	 * Only results carrying this code are handled by onRequestPermissionsResult; any other code
	 * falls through to default and is ignored.
	 */
	private static final int REQUEST_REQUESTVIDEOPERMISSION = 0;

	private static final String[] PERMISSION_REQUESTVIDEOPERMISSION = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

	/**
	 * If every result was granted, the video action runs. A denial where the rationale should no
	 * longer be shown counts as "never ask again", and any other denial goes to
	 * onPermissionDenied.
	 */
	static void onRequestPermissionsResult(SubmitMomentFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_REQUESTVIDEOPERMISSION:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.requestVideoPermission();
				} else {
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

    static void requestVideoPermissionWithCheck(SubmitMomentFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTVIDEOPERMISSION)) {
			target.requestVideoPermission();
		} else {
			target.onShowRationale(new RequestVideoPermissionPermissionRequest(target));
		}
	}

	/**
	 * The weak reference lets the fragment be collected while a rationale is pending; after that,
	 * proceed and cancel return without doing anything.
	 */
	private static final class RequestVideoPermissionPermissionRequest implements PermissionRequest {
		private final WeakReference<SubmitMomentFragment> weakTarget;

		private RequestVideoPermissionPermissionRequest(SubmitMomentFragment target) {
            this.weakTarget = new WeakReference<SubmitMomentFragment>(target);
        }

		@Override
        public void proceed() {
			SubmitMomentFragment target = this.weakTarget.get();
			if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTVIDEOPERMISSION, REQUEST_REQUESTVIDEOPERMISSION);
        }

		@Override
		public void cancel() {
			SubmitMomentFragment target = this.weakTarget.get();
			if (target == null) return;
            target.onPermissionDenied();
        }
	}
}
