package com.tencent.game.pluginmanager.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.PhoneEventMonitor;

/**
 * Watches the call state through TelephonyManager and reports changes to the listener.
 */
public class PhoneListener {
    private static final String TAG = "PhoneListener";

    private PhoneStateListener stateListener;

    public synchronized void register(Context context, final PhoneEventMonitor.Listener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || stateListener != null) {
            return;
        }
        stateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                TLog.i(TAG, "call state:" + state);
                if (listener != null) {
                    listener.onCallStateChanged(state, phoneNumber);
                }
            }
        };
        tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public synchronized void unregister(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && stateListener != null) {
            tm.listen(stateListener, PhoneStateListener.LISTEN_NONE);
        }
        stateListener = null;
    }
}
