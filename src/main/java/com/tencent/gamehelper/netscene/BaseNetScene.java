/*
 * Common base for the request classes in this package. Each subclass supplies a command path with
 * getSceneCmd and its parameters, and this class builds the URL, adds the shared parameters and
 * passes response codes on. Two static callbacks are shared by every scene: one fills the common
 * parameters of each request, the other receives each response body's return code.
 */
package com.tencent.gamehelper.netscene;

import android.annotation.SuppressLint;

import com.tencent.NetWorkLibConfig;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Net scene base, define the common request parameters
 *
 */
@SuppressLint("NewApi")
public abstract class BaseNetScene extends ProtocolRequest<byte[], byte[]> {
    private static final String TAG = "BaseNetScene";

    /**
     * Subclasses set this in their constructor; getUrl then uses the report URL base instead of
     * the normal one.
     */
    protected boolean isReportScene = false;

    /**
     * Subclasses set this in their constructor when a 30003 (login expired) answer must not be
     * passed on to the common error callback.
     */
    protected boolean ignore30003 = false;

    private static Callback commonParamsCallback;

    private static Callback commonErrorCallback;

    public static void setCommonErrorCallback(Callback callback) {
        commonErrorCallback = callback;
    }

    public static void setCommonParamsCallback(Callback callback) {
        commonParamsCallback = callback;
    }

    /**
     * The same fixed key as EncryptedNetScene.getTeaKey; mid is not used.
     */
    public static String getTeaKey(String mid) {
        return "YOUR_TEA_KEY_XXX";
    }

    public INetSceneCallback getCallback(){
        return getResponseCallback();
    }

    public void setCallback(INetSceneCallback callback){
        this.setResponseCallback(callback);
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }

    @Override
    protected Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A new map is built on every call and filled by the callback; with no callback set, the
        // common parameters are empty.
        if (commonParamsCallback != null) {
            commonParamsCallback.callback(params);
        }
        return params;
    }

    @Override
    public void handlerErrorCode(JSONObject rspContent) {
        if (rspContent != null) {
            // optInt gives 0 when returnCode is missing. The callback is reached for any code, 0
            // included, unless the code is 30003 on a scene that set ignore30003.
            int returnCode = rspContent.optInt("returnCode");
            if (commonErrorCallback != null && !(ignore30003 && returnCode == 30003)) {
                commonErrorCallback.callback(this, returnCode, rspContent);
            }
        }
    }

    @Override
    public String getUrl() {
        // For example, a report scene whose command is /game/batchlogreport gets the report base
        // URL followed by that path.
        if(isReportScene){
            return NetWorkLibConfig.accountConfig.getReportUrl()+getSceneCmd();
        }else {
            return NetWorkLibConfig.accountConfig.getBaseUrl()+getSceneCmd();
        }
    }
}
