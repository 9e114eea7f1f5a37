package com.tencent.gamehelper.pg.offlinepushSDK.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

/**
 * OPPO registration callback of OppoPushManager: a successful registration stores the
 * registration ID and reports state 0 to the listener given at registration and to
 * PGOpenClientPushMessage's state listener.
 */
public class PushCallback implements com.heytap.mcssdk.callback.PushCallback {
    private static final String TAG = "OPPO_PUSH";
    private static volatile PGOpenClientPushMessage.PushStateListener sStateListener;
    private Context mContext;

    static void setStateListener(PGOpenClientPushMessage.PushStateListener listener) {
        sStateListener = listener;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public void onRegister(int responseCode, String registerId) {
        Log.i(TAG, "onRegister code=" + responseCode + " id=" + registerId);
        if (responseCode != 0 || TextUtils.isEmpty(registerId)) {
            return;
        }
        OppoPushManager.getInstance().setRegistrationId(registerId);
        PGOpenClientPushMessage.PushStateListener listener = sStateListener;
        if (listener != null) {
            listener.onStateChanged(0);
        }
        PGOpenClientPushMessage.PushStateListener global = PGOpenClientPushMessage.getInstance().stateListener;
        if (global != null && global != listener) {
            global.onStateChanged(0);
        }
    }

    @Override
    public void onUnRegister(int responseCode) {
        Log.i(TAG, "onUnRegister code=" + responseCode);
        if (responseCode == 0) {
            OppoPushManager.getInstance().setRegistrationId(null);
        }
    }
}
