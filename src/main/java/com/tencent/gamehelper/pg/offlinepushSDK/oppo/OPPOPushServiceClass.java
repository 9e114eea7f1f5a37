/*
 * Wraps OPPO (HeyTap) push as a lazily created singleton. Unlike the other vendors, registration
 * happens in initPushServiceInActive, and only on devices that PushManager reports as supported.
 * There the code creates a notification channel, registers with the OPPO key and secret, and sets
 * mIsTurnOn. getRegId returns null until that has happened. After that it returns the token from
 * setPushToken, or the SDK's register ID when none was stored.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.oppo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.gamehelper.pg.offlinepushSDK.PushServiceConfig;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OPPOPushServiceClass {

    /**
     * 日志TAG
     */
    private static final String TAG = "OPPO_PUSH";

    private static volatile OPPOPushServiceClass sInstance = null;
    public static OPPOPushServiceClass getInstance() {
        if (sInstance == null) {
            synchronized (OPPOPushServiceClass.class) {
                if (sInstance == null) {
                    sInstance = new OPPOPushServiceClass();
                }
            }
        }
        return sInstance;
    }

    private String mTimToken;
    /**
     * Only ever set to true, by a successful support check in initPushServiceInActive. It is
     * package-private.
     */
    boolean mIsTurnOn = false;

    /**
     * OPPO注册token回调
     * @param s
     */
    public void setPushToken(String s) {
        mTimToken = s;
    }

    public boolean ApplicationInitPushService(Context context) {
        // Nothing is set up at application start for OPPO. This always reports success.
        return true;
    }

    /**
     * 从intent中提出拓展字段
     * @param intent
     * @return
     */
    public String getExtData(Intent intent) {
        if (intent == null) {
            return null;
        }

        String ext = null;

        // Unlike the other vendors, every extra is serialized into one JSON string, each with its
        // own type. No extras gives null, and an empty bundle gives "{}".
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            JSONObject jsonObject = new JSONObject();
            Set<String> keySet = bundle.keySet();
            if (keySet != null) {
                for (String key : keySet) {
                    Object value = bundle.get(key);
                    try {
                        // A value that put rejects is dropped silently, so its key is simply
                        // absent from the JSON.
                        jsonObject.put(key, value);
                    } catch (JSONException e) {

                    }
                }
            }
            ext = jsonObject.toString();
        }
        return ext;
    }

    public void initPushServiceInActive(Context context) {
        if (context == null) {
            return;
        }

        // On unsupported devices nothing registers, and getRegId keeps returning null.
        if (PushManager.isSupportPush(context)) {
            // 注册回调函数
            OPPOPushMessageReceiver receiver = new OPPOPushMessageReceiver();
            // The receiver builds its notification channel before being passed to register as the
            // callback.
            receiver.createNotificationChannel(context);
            PushManager.getInstance().register(context, PushServiceConfig.OPPO_PUSH_APP_KEY, PushServiceConfig.OPPO_PUSH_APP_SECRET, receiver);
            mIsTurnOn = true;
        }
    }

    /**
     * 获取注册Id
     * @param context
     * @return
     */
    public String getRegId(Context context) {
        if (!mIsTurnOn) {
            return null;
        }

        if (!TextUtils.isEmpty(mTimToken)) {
            return mTimToken;
        }

        // Unlike the Meizu class, the SDK value is not cached into mTimToken, so each call asks
        // the SDK again.
        return PushManager.getInstance().getRegisterID();
    }

    /**
     * Turning on push needs no extra step for OPPO, so this is a no-op and never invokes the
     * callback.
     */
    public void turnonPushInActivity(Context context, final PGOpenClientPushMessage.TurnOnPushCallbackInterface cb) {
    }
}
