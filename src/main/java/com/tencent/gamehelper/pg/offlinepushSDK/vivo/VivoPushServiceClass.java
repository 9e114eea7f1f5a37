/*
 * Keeps one shared instance in front of the push SDK reached through c_2. The start hook calls c()
 * on the SDK object only when d() returns true. turnonPushInActivity gives the SDK a listener and
 * passes only state 0 on to the caller. The registration id is cached in mTimToken, which
 * setPushToken also writes, so a token set earlier wins over the SDK value.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.vivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.vivo.push.a_2;
import com.vivo.push.c_2;

public class VivoPushServiceClass {
    private static final String TAG = "VIVO_PUSH";
    private String mTimToken;
    private static volatile VivoPushServiceClass sInstance;

    public static VivoPushServiceClass getInstance() {
        // The unlocked check skips locking once the instance exists. The second check under the
        // lock, together with volatile, keeps two threads from each building an instance.
        if (sInstance == null) {
            synchronized (VivoPushServiceClass.class) {
                if (sInstance == null) {
                    sInstance = new VivoPushServiceClass();
                }
            }
        }
        return sInstance;
    }

    public void ApplicationInitPushService(Context context) {
        if (context == null) {
            return;
        }

        if (c_2.a(context).d()) {
            c_2.a(context).c();
        }
    }


    public void initPushServiceInActive(Context context) {
    }

    public void turnonPushInActivity(Context context, PGOpenClientPushMessage.TurnOnPushCallbackInterface cb) {
        if (context == null) {
            return;
        }
        c_2.a(context).e(new a_2() {
            @Override
            public void onStateChanged(int i) {
                Log.d(TAG, "turnonPushInActivity onStateChanged = " + i);
                if (cb != null) {
                    // Any other state is only logged, so the callback never hears of it.
                    if (i == 0) {
                        cb.onStateChanged(0);
                    }
                }
            }
        });
    }

    public String getExtData(Intent intent) {
        if (intent == null) {
            return null;
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String extData = bundle.getString("ext");
            return extData;
        }

        return null;
    }

    public String getRegId(Context context) {
        // The SDK result is cached even when it is null or empty. Such a value fails this check
        // next time, so the SDK is asked again.
        if (!TextUtils.isEmpty(mTimToken)) {
            return mTimToken;
        }

        String regId = c_2.a(context).b();
        mTimToken = regId;
        return regId;
    }

    /**
     * 设置push token
     */
    public void setPushToken(String token) {
        mTimToken = token;
    }
}
