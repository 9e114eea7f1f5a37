/*
 * Stores the non-empty string passed to a(Context, String), which it logs as the registration ID,
 * in VivoPushTokenStore and then calls the PGOpenClientPushMessage state listener with 0; the
 * other a overload does nothing.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.vivo.push.e.b_2;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void a(Context context, b_2 message) {
    }

    @Override
    public void a(Context context, String s) {
        Log.i("VIVO_PUSH_RECEIVER", "获取注册的regID = " + s);
        // Null or empty values leave the store and listener untouched.
        if (!TextUtils.isEmpty(s)) {
            VivoPushTokenStore.getInstance().saveToken(s);
            if (PGOpenClientPushMessage.getInstance().stateListener != null) {
                PGOpenClientPushMessage.getInstance().stateListener.onStateChanged(0);
            }
        }
    }
}
