/*
 * Exposes account, app, OS and network lookups to React Native JavaScript under the module name
 * CommonApi, plus one call that opens a native Activity by class name. Each lookup resolves its
 * promise at once from a singleton (GlobalConfig, AccountMgr, AppEnvInfo, NetworkUtil) or from the
 * Build constants. The module keeps no state of its own, so its methods can be called in any
 * order.
 */
package com.tencent.rn.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.common.util.NetworkUtil;
import com.tencent.gamehelper.appstate.AppEnvInfo;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RN与原生之间消息通信的一个Module
 */
public class CommonRNApiModule extends ReactContextBaseJavaModule {

    /**
     * Intent extra key under which startActivityFromJS passes the raw params string; the opened
     * Activity must read it with this same key.
     */
    public static final String PARAM_RN = "param_from_rn";
    private static final String TAG = "CommonRNApiModule";

    public CommonRNApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods as NativeModules.CommonApi, so changing this string
        // breaks every JS caller.
        return "CommonApi";
    }



    @ReactMethod
    public void getQQAuthInfo(Promise promise){
        // The promise is resolved with the JSON text rather than an object, so JS must parse it; a
        // JSONException from put rejects the promise instead.
        JSONObject authInfo = new JSONObject();
        try {
            authInfo.put("accessToken", GlobalConfig.getInstance().getString("access_token"));
            authInfo.put("uin", AccountMgr.getInstance().getPlatformAccountInfo().uin);
            authInfo.put("openid", GlobalConfig.getInstance().getString("openid"));
            promise.resolve(authInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getUserId(Promise promise){
        // Cast to double because the bridge hands numbers to JS as doubles; integers above 2^53
        // cannot be held exactly.
        promise.resolve((double)AccountMgr.getInstance().getMyselfUserId());
    }

    @ReactMethod
    public void getAppVersionCode(Promise promise){
        promise.resolve(AppEnvInfo.getInstance().getVersionCode());
    }

    @ReactMethod
    public void getAppVersionName(Promise promise){
        promise.resolve(AppEnvInfo.getInstance().getVersionName());
    }

    @ReactMethod
    public void getSysVersionName(Promise promise){
        promise.resolve(AppEnvInfo.getInstance().getSysVersionName());
    }

    @ReactMethod
    public void getSysVersionCode(Promise promise){
        promise.resolve(AppEnvInfo.getInstance().getSysVersionCode());
    }

    @ReactMethod
    public void getSystemApiLevel(Promise promise){
        // Resolves the integer API level of the running device, e.g. 29 on Android 10.
        promise.resolve(Build.VERSION.SDK_INT);
    }

    @ReactMethod
    public void getNetworkStatus(Promise promise){
        // The concatenation converts the status to its string form, so JS receives text rather
        // than a number.
        promise.resolve("" + NetworkUtil.getNetworkStatus(getReactApplicationContext()));
    }

    /**
     * 启动一个原生Activity
     *
     * @param clsName 类名称
     */
    @ReactMethod
    public void startActivityFromJS(String clsName, String params){
        try {
            // With no foreground Activity the call does nothing and JS gets no signal.
            Activity atv = getCurrentActivity();
            if (atv != null) {
                // The name must be fully qualified; an unknown name throws ClassNotFoundException,
                // which the catch below rethrows as a JS argument error carrying the message.
                Class cls = Class.forName(clsName);
                Intent intent = new Intent(atv, cls);
                // Null or empty params add no extra, so the target then finds no PARAM_RN value.
                if(!TextUtils.isEmpty(params)) {
                    intent.putExtra(PARAM_RN, params);
                }
                atv.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("不能打开Activity : " + e.getMessage());
        }
    }

    /**
     * 获取链接的网络类型
     * @param promise
     */
    @ReactMethod
    public void getNetworkType(Promise promise){
        // Uses the application context, so the result does not depend on a foreground Activity
        // being attached.
        promise.resolve(NetworkUtil.getNetworkType(getReactApplicationContext()));
    }
}
