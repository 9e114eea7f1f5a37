/*
 * Deprecated base for requests whose reply body is a JSON object. decode turns the raw bytes into
 * a ProtocolResponse. afterRequestFinish then checks the optional byte cache, passes the reply to
 * the app-wide JsonResponseHandler and calls netEnd, which runs the subclass's onNetEnd before the
 * registered NetEndListener. Subclasses supply getSceneCmd, which also forms the URL, and
 * onNetEnd, and may override saveDataToCache and getDataFromCache. decode has to run before
 * afterRequestFinish because it stores the raw bytes that the cache compare and save use.
 */
package com.tencent.gamehelper.netscene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.netscene.base.EncryptedNetScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络层基类
 *
 * load data from netserver ,whether data includes cache or not.
 *
 * getCacheTag()标记是否有缓存，在子类中实现各自的缓存逻辑。
 *
 */
@Deprecated
@SuppressLint("NewApi")
public abstract class CachedJsonNetScene extends EncryptedNetScene {
    private static final String TAG = "DeprecatedNetScene";
    private static final int NET_RESULT_FAILED = -1; // 网络层失败

    private NetEndListener mCallback;  // 网络请求回调
    private Object mObj;               // 回调参数
    private boolean mIsCache = false;
    /**
     * Raw reply bytes kept by decode, before JSON parsing, for the cache comparison and save in
     * afterRequestFinish.
     */
    private byte[] originalRspDatas;

    public long dnsCost;

    public CachedJsonNetScene() {
        // getSceneCmd runs here, before subclass fields are initialised, so its result must not
        // depend on instance state.
        this.setCmd(getSceneCmd());
    }

    public void setCallback(NetEndListener callback) {
        this.mCallback = callback;
    }

    public NetEndListener getCallback() {
        return this.mCallback;
    }

    public void setObject(Object obj) {
        this.mObj = obj;
    }
    public Object getObject() {
        return this.mObj;
    }

    public String getContentType() {
        return null;
    }

    @Override
    public String getUrl() {
        return NetSceneManager.getInstance().getServerUrl() + this.getSceneCmd();
    }

    /**
     * 获得请求参数
     *
     * @param key
     * @return
     */
    public Object getRequestParam(String key) {
        // Returns null when the subclass gives no map or the key is absent.
        Map<String, Object> params = getRequestParams();
        if (params != null) {
            return params.get(key);
        }

        return null;
    }

    @Override
    protected byte[] transformResponseDatas(Map<String, String> rspHeaders, byte[] rspDatas) {
        rspDatas = super.transformResponseDatas(rspHeaders, rspDatas);
        // 子类可重写以实现回包数据的自定义处理
        return rspDatas;
    }

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] responseBody) {
        this.originalRspDatas = responseBody;
        ProtocolResponse response = new ProtocolResponse(false);
        if (responseBody != null) {
            // Uses the platform default charset and trims whitespace, so a body of only whitespace
            // counts as empty.
            String responseString = new String(responseBody).trim();
            if (!TextUtils.isEmpty(responseString)) {
                try {
                    JSONObject responseJson = new JSONObject(responseString);
                    // Codes set in decode: 0 for a parsed object, 106 for a blank body, and 107
                    // for a null body or text that is not a JSON object.
                    response.setResultCode(0);
                    response.setData(responseJson);
                } catch (JSONException e) {
                    response.setResultCode(107);
                    TLog.e(TAG, "onSuccess responseBody is not json " + this.getCmd());
                }
            } else {
                response.setResultCode(106);
            }
        } else {
            response.setResultCode(107);
        }
        return response;
    }

    @Override
    protected void afterRequestFinish(ProtocolResponse rsp) {
        if (rsp.isSuccess()) {
            final JSONObject json = (JSONObject) rsp.getData();
            if (json != null) {
                //若本次返回的数据与上次缓存相同，则不回调给接收者
                if (!getCacheTag()) {
                    // Reached only while the cache tag is false. A reply byte-identical to the
                    // cached one returns here, so neither onNetEnd nor the listener is called.
                    // Otherwise the new bytes are saved, with encoding 1 when the GH-gzip header
                    // is present and 0 otherwise.
                    byte[] oldData = getDataFromCache();
                    if (oldData != null) {
                        if (Arrays.equals(oldData, originalRspDatas)) {
                            return;
                        }
                    }

                    Map<String, String> rspHeaders = rsp.getHeaders();
                    int encoding = 0;
                    if (rspHeaders != null) {
                        if (rspHeaders.containsKey("GH-gzip")) {
                            encoding = 1;
                        }
                    }

                    saveDataToCache(originalRspDatas, encoding);
                }

                // optInt and optString make missing fields read as 0 or an empty string.
                int result = json.optInt("result");
                final int returnCode = json.optInt("returnCode");
                final String returnMsg = json.optString("returnMsg");

                // The JSON goes to the global handler through ThreadPool.runUITask, while netEnd
                // below is called directly on the current thread.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        handlerErrorCode(json);
                    }
                });

                netEnd(result, returnCode, returnMsg, json);
            } else {
                TLog.e(TAG, "onSuccess responseBody is empty " + getSceneCmd());
                // A success without JSON data is reported as NET_RESULT_FAILED with code 106. The
                // command is added to the message only in debug mode.
                netEnd(NET_RESULT_FAILED, 106, "服务器内部错误，请稍后重试" + (DebugUtil.isDebugMode(getContext()) ? getSceneCmd() : ""), null);
            }
        } else {
            netEnd(NET_RESULT_FAILED, rsp.getResultCode(), getErrorMsg(getContext(), getSceneCmd(), rsp), null);
        }
    }

    private static String getErrorMsg(Context context, String cmd, ProtocolResponse rsp) {
        // A message from the response wins. Only when it is empty is one chosen from network
        // state: unavailable or blocked first, then weak or slow mobile signal, else server busy.
        String errMsg = rsp.getErrorMessage();
        if (TextUtils.isEmpty(errMsg)) {
            boolean isNetAvaliable = NetworkUtil.isNetworkAvailable(context);
            boolean isBusy = NetworkUtil.isNetworkBlocked(context);
            boolean isMobileSinalPoor = NetworkUtil.isSlowMobileNetwork(context) || NetworkUtil.isWeakMobileNetwork(context);
            if (!isNetAvaliable || isBusy) {
                errMsg = "当前网络不可用";
            } else {
                if (isMobileSinalPoor) {
                    errMsg = "当前移动网络信号差，请稍候重试";
                } else {
                    errMsg = "服务器繁忙，请稍后重试";
                }
            }
        }

        // Example: result code 107 with no server message, on a network that is available, not
        // blocked and not weak or slow mobile, gives the server-busy text followed by (107). In
        // debug mode the command sits before the code.
        String finalMag = String.format("%s (%d)", errMsg, rsp.getResultCode());

        if (DebugUtil.isDebugMode(context)) {
            finalMag = String.format("%s %s (%d)", errMsg, cmd, rsp.getResultCode());
        }

        return finalMag;
    }

    private int netEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        // The subclass handles the reply first. The listener then gets the same values plus the
        // object set with setObject, which is cleared afterwards, so a later completion passes
        // null unless setObject is called again.
        int res = onNetEnd(result, returnCode, returnMsg, data);
        if (mCallback != null) {
            mCallback.onNetEnd(result, returnCode, returnMsg, data, mObj);
        }

        // 清空回调参数
        mObj = null;

        String cmd = getSceneCmd();
        // Logging runs only in debug mode, and any exception from building the log line is
        // ignored.
        if (DebugUtil.isDebugMode(getContext())) {
            try {
                TLog.e(TAG, cmd + ", " + "returncode:" + returnCode + ", "
                        + "returnMsg:" + returnMsg + ", " + "data:" + (data == null ? "null" : data));
            } catch (Exception e) {
            }
        }
        // Returns the subclass's value; the listener does not affect it.
        return res;
    }

    private Context getContext() {
        return PushRegistrar.getInstance().getContext();
    }

    private void handlerErrorCode(JSONObject json) {
        //透传给各端处理特定错误码
        JsonResponseHandler handler = NetSceneManager.getInstance().getJsonResponseHandler();
        if (handler != null) {
            handler.handleJson(json, CachedJsonNetScene.this);
        }
    }

    //子类可以根据自己的情况选择是否存储缓存
    public void saveDataToCache(byte[] bytes, int encoding) {
    }

    public byte[] getDataFromCache() {
        return null;
    }

    public void setCacheTag(boolean tag) {
        mIsCache = tag;
    }

    /**
     * Defaults to false, which is the state in which afterRequestFinish compares and saves the
     * cache.
     */
    public boolean getCacheTag() {
        return mIsCache;
    }


    /**
     * 返回哪个功能 如: /game/mygamelist
     */
    public abstract String getSceneCmd();

    /**
     * 具体处理动作
     *
     * @param result
     * @param returnCode
     * @param returnMsg
     * @param data
     */
    protected abstract int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data);

}
