/*
 * Wraps the OPPO push SDK in a lazily created singleton. register and registerWithListener both go
 * through register2, which registers with the SDK only on a device the SDK supports, and only then
 * marks the manager registered. getRegistrationId and getRegId return null until that flag is set.
 * After that, they prefer an ID stored through setRegistrationId over asking the SDK.
 * getMessageFromIntent turns the extras of a notification intent into a JSON string.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoPushManager {
    private static volatile OppoPushManager instance;

    private String registrationId;

    /**
     * Set only by register2 and never cleared here, so after unregister the ID lookup falls back
     * to the SDK's value.
     */
    boolean registered = false;

    public static OppoPushManager getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (instance == null) {
            synchronized (OppoPushManager.class) {
                if (instance == null) {
                    instance = new OppoPushManager();
                }
            }
        }

        return instance;
    }

    //默认返回true
    public boolean isAvailable(Context context) {
        return true;
    }

    public void register2(Context applicationContext) {
        if (applicationContext != null) {
            if (PushManager.isSupportPush(applicationContext)) {
                // The callback is given the context before it is handed to the SDK.
                PushCallback callback = new PushCallback();
                callback.init(applicationContext);
                PushManager.getInstance().register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", callback);
                registered = true;
            }
        }
    }

    public void setStateListener(Context applicationContext, final PGOpenClientPushMessage.PushStateListener listener) {

    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId(Context context) {
        // Example: on an unsupported device register2 leaves the flag false, so this returns null
        // even if setRegistrationId was called.
        if (!registered) {
            return null;
        }
        if (!TextUtils.isEmpty(this.registrationId)) {
            return this.registrationId;
        }
        return PushManager.getInstance().getRegisterID();
    }

    // 本方法用于将Intent中的bundle数据转化成json
    public String bundleToJson(Intent intent) {
        // No intent or no extras gives null, while a bundle with no keys gives "{}".
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        if (keys != null) {
            for (String key : keys) {
                // Each extra is taken with its own type, so {"ext":"a","n":5} stays {"ext":"a","n":5}.
                // JSONObject.put with null drops the key.
                Object value = bundle.get(key);
                try {
                    // A key whose put throws is skipped, and the remaining keys are still written.
                    json.put(key, value);
                } catch (JSONException e) {
                }
            }
        }
        return json.toString();
    }

    public void register(Context applicationContext) {
        register2(applicationContext);
    }

    /**
     * The SDK stand-in offers no unregister; the stored registration ID is dropped.
     */
    public void unregister(Context applicationContext) {
        registrationId = null;
    }

    public void registerWithListener(Context applicationContext, PGOpenClientPushMessage.PushStateListener listener) {
        // The static listener is set before register2, so it is already in place when registration
        // runs.
        PushCallback.setStateListener(listener);
        register2(applicationContext);
    }

    public String getRegId(Context context) {
        return getRegistrationId(context);
    }

    /**
     * OPPO puts the message fields straight into the extras, so all of them are returned as JSON.
     */
    public String getMessageFromIntent(Intent intent) {
        return bundleToJson(intent);
    }
}
