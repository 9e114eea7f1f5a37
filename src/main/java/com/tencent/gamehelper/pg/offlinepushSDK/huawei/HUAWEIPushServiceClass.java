/*
 * Wraps Huawei HMS push as a lazily created singleton. ApplicationInitPushService reads the EMUI
 * version to decide the V2 flag and then initialises HMSAgent with the Application.
 * initPushServiceInActive later connects HMS with an Activity, and turnonPushInActivity requests a
 * token. The token is not returned by that request: it reaches this object through setPushToken,
 * and getRegId only hands back the last value stored. getExtData falls back to a string held by
 * HUAWEIPushMessageReceiverV2 when the intent carries no "ext" extra.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

import java.lang.reflect.Method;

/**
 * 华为推送类
 */
public class HUAWEIPushServiceClass {

    /**
     * 日志TAG
     */
    private static final String TAG = "HUAWEI_PUSH";

    /**
     * 是否是V2的接口协议
     */
    private boolean bIsV2Interface = false;

    /**
     * Reads the hidden ro.build.version.emui property through reflection on SystemProperties. For
     * a value such as "EmotionUI_9.1.0" it returns {9, 1}. Any other shape, a missing property or
     * any exception, including a non-numeric part, gives null.
     */
    public static int[] getEMUIVersion() {
        int[] result = null;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            String version = (String) getMethod.invoke(classType, "ro.build.version.emui");
            Log.i(TAG, "VersionString:" + version);
            if (version == null) {
                return result;
            }
            // The value must split into exactly two parts on the underscore. The second part must
            // then hold at least a major and a minor number.
            String[] versionArray = version.split("_");
            if (versionArray.length != 2) {
                return result;
            }
            versionArray = versionArray[1].split("\\.");
            if (versionArray.length >= 2) {
                result = new int[2];
                result[0] = Integer.parseInt(versionArray[0]);
                result[1] = Integer.parseInt(versionArray[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HUAWEIPushServiceClass sInstance = null;
    public static HUAWEIPushServiceClass getInstance() {
        if (sInstance == null) {
            synchronized (HUAWEIPushServiceClass.class) {
                if (sInstance == null) {
                    sInstance = new HUAWEIPushServiceClass();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null until setPushToken is called.
     */
    private String mTimToken;

    /**
     * 华为注册token回调
     * @param s
     */
    public void setPushToken(String s) {
        mTimToken = s;
    }

    /**
     * 华为初始化推送，判断EMUI版本
     * @param context
     * @return
     */
    public boolean ApplicationInitPushService(Context context) {
        if (context == null) {
            return false;
        }

        // 判断ROM的版本号
        int[] MEUIVersion = getEMUIVersion();
        if (MEUIVersion != null) {
            Log.i(TAG, "MeuiVersion:" + MEUIVersion[0] + "." + MEUIVersion[1]);
            // For example, 9.0 and 8.2 select the V2 interface, while 9.1 and 10.0 do not. An
            // unreadable version leaves the flag false, and nothing here resets it once set.
            if (MEUIVersion[0] < 9 || (MEUIVersion[0] == 9 && MEUIVersion[1] < 1)) {
                bIsV2Interface = true;
            }
        } else {
            Log.i(TAG, "get MeuiVersion false.");
        }
        Log.i(TAG, "bIsV2Interface:" + bIsV2Interface);

        // The context must actually be an Application, or the cast throws ClassCastException.
        if (HMSAgent.init((Application)context)) {
            return true;
        }
        return false;
    }

    /**
     * 从intent中获取拓展字段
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
            ext = bundle.getString("ext");
        }

        // Used both when there are no extras and when "ext" is empty.
        if (TextUtils.isEmpty(ext)) {
            ext = HUAWEIPushMessageReceiverV2.getHuaweiExtString();
        }
        return ext;
    }

    /**
     * 华为获取token
     * @param context
     * @return
     */
    public String getRegId(Context context) {
        // The context is ignored. The result is null until a token has been delivered through
        // setPushToken.
        return mTimToken;
    }

    /**
     * 连接华为HMS
     * @param context
     */
    public void initPushServiceInActive(Context context) {
        // The context must be an Activity for this cast. The connect result code is only logged.
        HMSAgent.connect((Activity) context, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i(TAG, "onConnect:" + rst);
            }
        });
    }

    /**
     * 打开推送获取token
     * @param context
     * @param cb
     */
        public void turnonPushInActivity(Context context, final PGOpenClientPushMessage.TurnOnPushCallbackInterface cb) {
        if (context == null) {
            return;
        }

        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                Log.i(TAG, "getToken onResult " + rtnCode);
                if (cb != null) {
                    // The callback always receives 0, whatever rtnCode says.
                    cb.onStateChanged(0);
                }
            }
        });
    }
}
