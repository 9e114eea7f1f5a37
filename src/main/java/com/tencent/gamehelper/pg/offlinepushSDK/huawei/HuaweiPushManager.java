/*
 * Manages Huawei push through HMSAgent as a lazily created singleton. init reads the EMUI version
 * from system properties to decide whether the V2 interface applies, then starts HMSAgent. connect
 * attaches HMSAgent to an Activity, and requestToken asks for a token. getToken returns only what
 * setToken stored. extractExt reads a message's ext value from the intent, or failing that from
 * HUAWEIPushMessageReceiverV2.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

public class HuaweiPushManager {
    private static volatile HuaweiPushManager instance;
    /**
     * Only ever switched on, by init on EMUI below 9.1; an unreadable version leaves it as it was.
     */
    private boolean v2Interface = false;
    private String token;

    public static HuaweiPushManager getInstance(){
        if (instance == null) {
            synchronized (HuaweiPushManager.class) {
                if (instance == null) {
                    instance = new HuaweiPushManager();
                }
            }
        }
        return instance;
    }

    public HuaweiPushManager(){
    }

    /**
     * The context must be an Application for the cast below. Returns false for a null context, and
     * true only when HMSAgent.init does.
     */
    public boolean init(Context applicationContext){
        boolean res = false;
        if (applicationContext != null) {
            int[] emuiVersion = getEmuiVersion();
            if (null != emuiVersion) {
                Log.i("HUAWEI_PUSH", "MeuiVersion:" + emuiVersion[0] + "." + emuiVersion[1]);
                // Example: 8.2 and 9.0 select V2, while 9.1 and 10.0 do not.
                if (emuiVersion[0] < 9 || (emuiVersion[0] == 9 && emuiVersion[1] < 1)) {
                    v2Interface = true;
                }
            } else {
                Log.i("HUAWEI_PUSH", "get MeuiVersion false.");
            }

            Log.i("HUAWEI_PUSH", "bIsV2Interface:" + v2Interface);

            if (HMSAgent.init((android.app.Application) applicationContext)){
                res = true;
            }
        }
        return res;
    }

    /**
     * The context must be an Activity, or the cast throws.
     */
    public void connect(Context activity) {
        HMSAgent.connect((Activity)activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i("HUAWEI_PUSH", "onConnect:" + rst);
            }
        });
    }

    public void requestToken(Context applicationContext, final PGOpenClientPushMessage.PushStateListener listener) {
        if (applicationContext != null) {
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int retCode) {
                    Log.i("HUAWEI_PUSH","getToken onResult " + retCode);
                    // The listener gets 0 whatever retCode is, and no token is stored here.
                    if (listener != null) {
                        listener.onStateChanged(0);
                    }
                }
            });
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken(Context applicationContext) {
        return this.token;
    }

    public String extractExt(Intent intent) {
        String ext = null;

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if(null != bundle) {
                ext = bundle.getString("ext");
            }

            // Runs for a null or empty extra, including an intent without extras.
            if (TextUtils.isEmpty(ext))
            {
                ext = HUAWEIPushMessageReceiverV2.getExt();
            }
        }
        return ext;
    }

    public boolean isV2Interface() {
        return v2Interface;
    }

    public static int[] getEmuiVersion() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // SystemProperties is not public API, so it is reached by reflection; get is static,
            // so the receiver passed to invoke is ignored.
            String str = (String) cls.getDeclaredMethod("get", new Class<?>[]{String.class}).invoke(cls, new Object[]{"ro.build.version.emui"});
            Log.i("HUAWEI_PUSH", "VersionString:" + str);
            if (null != str) {
                // Example: "X_9.1.0" splits into two parts, and "9.1.0" then gives {9, 1}. A value
                // without exactly one underscore, or with fewer than two dotted parts, gives null.
                // A non-numeric part throws and is caught, giving null.
                String [] strings = str.split("_");
                if (strings.length == 2) {
                    String [] version = strings[1].split("\\.");
                    if (version.length >= 2) {
                        return  new int[]{Integer.parseInt(version[0]), Integer.parseInt(version[1])};
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }
}
