// Stand-in for the unserved vivo push SDK (com.vivo.push, obfuscated names as the app uses them): only the members this app calls.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.e.b_2;

/** Base receiver for vivo push callbacks. Without the SDK no broadcast carries vivo data. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** A notification was clicked. */
    public void a(Context context, b_2 message) {
    }

    /** A registration id arrived. */
    public void a(Context context, String regId) {
    }
}
