// Stand-in for the unserved QQ Connect SDK (com.tencent.tauth): only the members this app calls.
// No QQ client is reachable through this stand-in: login completes with this device's own local
// account (an openid made from the app id and the device id, a fresh token each time), which the
// app's server (the backend stand-in) checks as it checks any login; share calls report a failure.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String TAG = "Tencent";
    public static final int ERROR_UNAVAILABLE = -6;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context != null ? context.getApplicationContext() : null);
    }

    public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
        return createInstance(appId, context);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return login(activity, scope, listener, false);
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = UUID.nameUUIDFromBytes((appId + ":" + device).getBytes()).toString().replace("-", "").toUpperCase();
        try {
            JSONObject result = new JSONObject()
                    .put("ret", 0)
                    .put("openid", openId)
                    .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("pay_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("pf", "desktop_m_qq")
                    .put("expires_in", 7776000);
            listener.onComplete(result);
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, e.getMessage(), "login"));
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "shareToQzone");
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "publishToQzone");
    }

    public void callCommonChannelApi(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "callCommonChannelApi");
    }

    public int startMiniApp(Activity activity, String miniAppId, String miniAppPath, String miniAppType) {
        Log.w(TAG, "startMiniApp: QQ is not available");
        return ERROR_UNAVAILABLE;
    }

    /** Nothing was started by this stand-in, so no result is ever handled here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void fail(IUiListener listener, String op) {
        Log.w(TAG, op + ": QQ is not available");
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not available", op));
        }
    }
}
