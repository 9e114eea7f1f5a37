/*
 * Base class for requests that puts shared response handling in front of each caller callback and
 * adds device, network and login values to the common parameters. setCallback keeps the caller's
 * callback and registers an internal wrapper with the parent. Each response passed to that wrapper
 * queues handlerErrorCode for the UI thread and then reaches the caller once, after which the
 * reference is cleared. handlerErrorCode maps returnCode ranges to toasts or login-state actions,
 * then handles popup and tips fields for any code.
 */
package com.tencent.gamehelper.netscene;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.window.DialogFloatActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.DeprecatedCacheNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.tlog.a;

import java.util.Map;

import org.json.JSONObject;

public abstract class CacheNetScene extends DeprecatedCacheNetScene {
    private static final String TAG = "CacheNetScene";
    /**
     * Internal wrapper created once per instance in the constructor and installed with the parent
     * in place of the caller's callback.
     */
    private INetSceneCallback mBaseCallback = null;
    /**
     * The caller's callback, set by setCallback and reset to null after the first response is
     * forwarded.
     */
    private INetSceneCallback mOutSideCallback = null;

    public CacheNetScene(){
        mBaseCallback = new INetSceneCallback() {
            @Override
            public void onNetEnd(final int sceneType, final int errCode, final String errMsg, final JSONObject responseJson, Object response) {
                // Error handling is handed to the UI thread while the caller's callback below is
                // called right away on the current thread, so the caller does not wait for any
                // toast or login action.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        handlerErrorCode(responseJson);
                    }
                });
                if(mOutSideCallback != null){
                    mOutSideCallback.onNetEnd(sceneType,errCode,errMsg,responseJson,response);
                }
                // After this, a second response on the same instance still runs error handling but
                // no longer reaches the caller.
                mOutSideCallback = null;
            }
        };
    }

    @Override
    public void setCallback(INetSceneCallback callback){
        mOutSideCallback = callback;
        setResponseCallback(callback);
        // The parent invokes the wrapper, not the caller's callback, which is how handlerErrorCode
        // runs for responses delivered through it.
        super.setCallback(mBaseCallback);
    }

    @Override
    protected Map<String, Object> buildCommonParams() {
        // Builds on the parent's map, so a key put below replaces any parent value with the same
        // name.
        Map<String, Object> paramsCommon = super.buildCommonParams();
        //device info
        paramsCommon.put("cDeviceImsi", TGTServer.getInstance().getImsi());
        paramsCommon.put("cDeviceKey", TGTServer.getInstance().getDeviceKey());
        paramsCommon.put("cWifiSsid", NetTools.getInstance().getWifiSsid());
        paramsCommon.put("cWifiMac", NetTools.getInstance().getWifiMac());
        // Only types 10, 1, 2, 3 and 4 set cDeviceNet, e.g. 10 gives WIFI and 2 gives 2G; any
        // other value, such as 0 or 5, leaves the key out.
        int netWorkType = NetTools.getInstance().getNetWorkType();
        switch (netWorkType) {
            case 10:
                paramsCommon.put("cDeviceNet", "WIFI");
                break;
            case 1:
            case 2:
                paramsCommon.put("cDeviceNet", "2G");
                break;
            case 3:
                paramsCommon.put("cDeviceNet", "3G");
                break;
            case 4:
                paramsCommon.put("cDeviceNet", "4G");
                break;
            default:
                break;
        }
        paramsCommon.put("cDeviceSP", "");
        paramsCommon.put("cChannelId", GameTools.getInstance().getOriginalChannel());
        paramsCommon.put("cGameId", 20004);
        // userId and token are put without an emptiness check, unlike openId and pf below.
        paramsCommon.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
        paramsCommon.put("token", ConfigManager.getInstance().getStringConfig("token"));
        paramsCommon.put("cSystem", TGTServer.getInstance().getSystemName());
        paramsCommon.put("cSystemVersionCode", TGTServer.getInstance().getSystemVersionCode());
        paramsCommon.put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName());
        // Current time in milliseconds, so this value changes each time the common map is built.
        paramsCommon.put("cRand", System.currentTimeMillis());
        paramsCommon.put("cCurrentGameId", 20004);
        paramsCommon.put("cGzip", 1);

        // openId and pf are added only when non-empty, so an empty or null value leaves its key
        // out.
        String openId = ConfigManager.getInstance().getStringConfig("openid");
        if(!TextUtils.isEmpty(openId)) {
            paramsCommon.put("openId", openId);
        }

        String pf = ConfigManager.getInstance().getStringConfig("pf");
        if(!TextUtils.isEmpty(pf)) {
            paramsCommon.put("pf", pf);
        }

        return paramsCommon;
    }

    @Override
    public String getUrl() {
        // The command is appended to the base URL with no separator added, e.g. the base URL
        // followed directly by /user/login.
        return GlobalData.getBaseUrl() + this.getSceneCmd();
    }

    @Override
    public void handlerErrorCode(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A missing returnCode reads as 0, which matches no case, so only the popup and tips
            // checks below apply.
            int returnCode = jsonObject.optInt("returnCode");
            switch (returnCode) {
                // Codes -20001 to -20006 all show the same parameter-error toast.
                case -20006:
                case -20005:
                case -20004:
                case -20003:
                case -20002:
                case -20001:
                    TGTToast.showToast(GameTools.getInstance().getContext(), "参数错误", Toast.LENGTH_SHORT);
                    break;
                // Codes -10001 to -10018 all show the same retry-later toast.
                case -10018:
                case -10017:
                case -10016:
                case -10015:
                case -10014:
                case -10013:
                case -10012:
                case -10011:
                case -10010:
                case -10009:
                case -10008:
                case -10007:
                case -10006:
                case -10005:
                case -10004:
                case -10003:
                case -10002:
                case -10001:
                    TGTToast.showToast(GameTools.getInstance().getContext(), "服务器繁忙，请稍后重试", Toast.LENGTH_SHORT);
                    break;
                case -30002:
                    //A2校验失败 请重新登录
                    TGTToast.showToast(GameTools.getInstance().getContext(), "A2校验失败，请重新登录", Toast.LENGTH_SHORT);
                    TGTUtils.loginState30002(GameTools.getInstance().getContext());
                    break;
                case -30003:
                    // The command decides the login-state flags: for the two login commands the
                    // request's own switchLogin and autoLogin parameters choose them, and every
                    // other command passes true.
                    String path = getSceneCmd();
                    TGTToast.show30003Toast();
                    a.j("CacheNetScene","" + path + " loginState30003");
                    if (TextUtils.equals("/user/login", path) || TextUtils.equals("/user/rplogin", path)) {
                        // switchLogin wins over autoLogin, and its value counts as true only when
                        // it equals an Integer 1. Example: a /user/login request with autoLogin 1
                        // and no switchLogin ends in loginState30003(context, false).
                        if (getRequestParams() != null && getRequestParams().get("switchLogin") != null) {
                            TGTUtils.loginState30003(GameTools.getInstance().getContext(), false, getRequestParams().get("switchLogin").equals(1));
                        } else if (getRequestParams() != null && getRequestParams().get("autoLogin") != null && getRequestParams().get("autoLogin").equals(1)){
                            TGTUtils.loginState30003(GameTools.getInstance().getContext(), false);
                        } else {
                            TGTUtils.loginState30003(GameTools.getInstance().getContext(), true);
                        }
                    } else {
                        TGTUtils.loginState30003(GameTools.getInstance().getContext(), true);
                    }
                    break;
                case -30492:
                case -30493:
                    // Both codes hand the whole response, as a string, to the same handler.
                    String s = jsonObject.toString();
                    TGTUtils.loginState30492(GameTools.getInstance().getContext(), s);
                    break;
            }
            // These checks run after the switch whatever the returnCode, so one response can
            // trigger both a code toast and a dialog.
            if (jsonObject.has("popup") && jsonObject.optInt("popup") == 1) {
                String text = jsonObject.optString("returnMsg");
                a.a("popup", text);
                Intent intent = new Intent(GameTools.getInstance().getContext(), DialogFloatActivity.class);
                intent.putExtra("DIALOG_TEXT", text);
                // NEW_TASK lets the dialog activity start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GameTools.getInstance().getContext().startActivity(intent);
            }
            if (jsonObject.has("tips")) {
                JSONObject extJSON = jsonObject.optJSONObject("tips");
                // An empty tips object, or a tips value that is not an object, shows nothing.
                if (extJSON != null && extJSON.length() != 0) {
                    com.tencent.toast.ToastUtil2.showCommonToast(GameTools.getInstance().getContext(), extJSON);
                }
            }
        }
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
