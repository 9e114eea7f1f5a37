package com.tencent.gamehelper.ui.chat.pkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcast receiver for ACTION_PKG_RESEND_SUCCESS: a 红包 was sent again from another page,
 * so the 红包 pages still open close. Pages override one hook; the hooks are the same event under
 * the names the pages use (onResendSuccess, then onResend, then onReceived).
 */
public abstract class PkgResendReceiver extends BroadcastReceiver {
    public static final String ACTION_PKG_RESEND_SUCCESS = "ACTION_PKG_RESEND_SUCCESS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PKG_RESEND_SUCCESS.equals(intent.getAction())) {
            onResendSuccess(intent);
        }
    }

    public void onResendSuccess(Intent intent) {
        onResend(intent);
    }

    public void onResend(Intent intent) {
        onReceived(intent);
    }

    public void onReceived(Intent intent) {
    }
}
