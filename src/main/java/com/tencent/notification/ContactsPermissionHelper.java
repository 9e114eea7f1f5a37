package com.tencent.notification;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * Runtime permission flow for reading contacts in RejectRecordFragment: loads the records when
 * the permission is held, otherwise shows the rationale and then asks, and routes the answer to
 * the fragment's granted, denied or never-ask callbacks.
 */
final class ContactsPermissionHelper {
    private static final int REQUEST_READ_CONTACTS = 11;
    private static final String[] PERMISSION_READ_CONTACTS = {"android.permission.READ_CONTACTS"};

    private ContactsPermissionHelper() {
    }

    static void loadRecordsWithPermissionCheck(RejectRecordFragment target) {
        if (target.getActivity() == null) {
            return;
        }
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_READ_CONTACTS)) {
            target.onContactsGranted();
        } else {
            target.showContactsRationale(new ReadContactsRequest(target));
        }
    }

    static void onRequestPermissionsResult(RejectRecordFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_READ_CONTACTS) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.onContactsGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_READ_CONTACTS)) {
            target.onContactsNeverAskAgain();
        } else {
            target.onContactsDenied();
        }
    }

    private static final class ReadContactsRequest implements PermissionRequest {
        private final WeakReference<RejectRecordFragment> weakTarget;

        private ReadContactsRequest(RejectRecordFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RejectRecordFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_READ_CONTACTS, REQUEST_READ_CONTACTS);
        }

        @Override
        public void cancel() {
            RejectRecordFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onContactsDenied();
        }
    }
}
