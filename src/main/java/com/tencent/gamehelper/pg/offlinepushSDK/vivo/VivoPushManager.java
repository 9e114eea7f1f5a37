/*
 * Wraps the vivo push client as a lazily created singleton. setStateListener installs a callback
 * on the client, and register makes the client call only when its check returns true. getRegId
 * caches the ID the client returns unless setRegId stored one. registerWithListener installs the
 * callback before registering, so it is in place when registration runs. Messages are read as the
 * "ext" string extra of the intent.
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

public class VivoPushManager {
    private static volatile VivoPushManager instance;

    private String regId;

    public static VivoPushManager getInstance() {
        if (instance == null) {
            synchronized (VivoPushManager.class) {
                if (instance == null) {
                    instance = new VivoPushManager();
                }
            }
        }

        return instance;
    }

    public void register(Context applicationContext) {
        // A null context does nothing.
        if (applicationContext != null) {
            if (c_2.a(applicationContext).c()) {
                c_2.a(applicationContext).a();
            }
        }
    }

    public void unregister(Context applicationContext) {
    }

    public void setStateListener(Context applicationContext,final PGOpenClientPushMessage.PushStateListener listener) {
        if (applicationContext != null) {
            c_2.a(applicationContext).a(new a_2() {
                @Override
                public void a(int state) {
                    Log.d("VIVO_PUSH", "turnonPushInActivity onStateChanged = " + state);
                    if (listener != null) {
                        // Only state 0 is forwarded, as 0; any other state is only logged.
                        if (state == 0) {
                            listener.onStateChanged(0);
                        }
                    }
                }
            });
        }
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    /**
     * Returns null for a null intent, missing extras, or a missing or non-string "ext".
     */
    public String extractExt(Intent intent) {
        String ext = null;

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if(null != bundle) {
                ext = bundle.getString("ext");
            }
        }
        return ext;
    }

    public String getRegId(Context applicationContext) {
        // An empty or null cached ID triggers a client lookup whose result is stored, so an empty
        // result is looked up again next time.
        return TextUtils.isEmpty(regId) ? regId = c_2.a(applicationContext).b() : regId;
    }

    public void registerWithListener(Context applicationContext, PGOpenClientPushMessage.PushStateListener listener) {
        setStateListener(applicationContext, listener);
        register(applicationContext);
    }

    public String getMessageFromIntent(Intent intent) {
        return extractExt(intent);
    }
}
