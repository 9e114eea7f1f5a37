/*
 * Wraps Meizu push as a lazily created singleton. Registration happens once, from
 * ApplicationInitPushService, with the Meizu app id and key from PushServiceConfig. The push id
 * either arrives through setPushToken or is fetched lazily by getRegId from PushManager.getPushId
 * and cached. The activity-stage methods do nothing for this vendor.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.meizu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.gamehelper.pg.offlinepushSDK.PushServiceConfig;

public class MEIZUPushServiceClass {

    /**
     * 日志TAG
     */
    private static final String TAG = "MEIZU_PUSH";


    /**
     * Volatile makes the double-checked lock publish a fully built instance.
     */
    private static volatile MEIZUPushServiceClass sInstance = null;
    public static MEIZUPushServiceClass getInstance() {
        if (sInstance == null) {
            synchronized (MEIZUPushServiceClass.class) {
                if (sInstance == null) {
                    sInstance = new MEIZUPushServiceClass();
                }
            }
        }
        return sInstance;
    }

    private String mTimToken;

    /**
     * 魅族注册token回调
     * @param s
     */
    public void setPushToken(String s) {
        mTimToken = s;
    }

    /**
     * 魅族初始化Push，注册推送
     * 建议从Applcation中注册
     * @param context
     */
    public void ApplicationInitPushService(Context context) {
        if (context == null) {
            return;
        }

        Log.d(TAG, "PushManager.register");
        // 魅族申请推送
        PushManager.register(context, PushServiceConfig.MEIZU_PUSH_APP_ID, PushServiceConfig.MEIZU_PUSH_APP_KEY);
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

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Only the "ext" extra is read. This class has no fallback source when it is missing.
            ext = bundle.getString("ext");
        }
        return ext;
    }

    /**
     * Meizu needs no activity-time setup, so this is a no-op.
     */
    public void initPushServiceInActive(Context context) {

    }

    /**
     * 魅族获取regid
     * @param context
     * @return
     */
    public String getRegId(Context context) {
        // An empty token counts as unset. If getPushId returns null or empty, the next call
        // queries the SDK again.
        if (!TextUtils.isEmpty(mTimToken)) {
            return mTimToken;
        }

        mTimToken = PushManager.getPushId(context);
        return mTimToken;
    }

    public void turnonPushInActivity(Context context, final PGOpenClientPushMessage.TurnOnPushCallbackInterface cb) {
    }
}
