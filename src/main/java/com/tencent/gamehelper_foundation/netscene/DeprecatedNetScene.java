/*
 * Base for older JSON requests: a subclass names its command and params, the URL is the configured
 * server prefix plus that command, and the raw reply is parsed into a JSONObject. After a request
 * ends, a successful JSON reply may be compared with and written to a cache that the subclass
 * supplies. Its result, returnCode and returnMsg fields then go first to the subclass's onNetEnd
 * and then to the registered callback, while the configured error handler sees the whole object.
 * Failures carry a message chosen from the connectivity state. Builder makes an anonymous instance
 * from a command, params and callbacks.
 */
package com.tencent.gamehelper_foundation.netscene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper_foundation.netscene.base.EncryptNetScene;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolResponse;
import com.tencent.tlog.TLog;
import com.tencent.wegame.common.app.AppContextHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@SuppressLint("NewApi")
public abstract class DeprecatedNetScene extends EncryptNetScene {
    private static final String TAG = "DeprecatedNetScene";

    private INetSceneCallback mCallback;
    private Object mObj;
    /**
     * When true, afterRequestFinish skips the cache comparison and save and always delivers the
     * reply.
     */
    private boolean mIsCache = false;

    /**
     * Raw body kept by decode so that afterRequestFinish can compare it with the cache and store
     * it.
     */
    private byte[] originalRspDatas;

    private static final int NET_RESULT_FAILED = -1;
    public long dnsCost;

    public DeprecatedNetScene() {
        super();
        // The command is read while the object is being constructed, so getSceneCmd must work
        // before any subclass fields are initialized.
        setCmd(getSceneCmd());
    }

    private Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public void setCallback(INetSceneCallback callback) {
        mCallback = callback;
        setResponseCallback(callback);
    }

    public INetSceneCallback getCallback() {
        return mCallback;
    }

    public void setObject(Object obj) {
        mObj = obj;
        setTempObject(obj);
    }

    public Object getObject() {
        return mObj;
    }

    public Object getRequestParam(String name) {
        // Returns null when the subclass supplies no params map or the key is absent.
        Map<String, Object> params = getRequestParams();
        if (params != null) {
            return params.get(name);
        }
        return null;
    }

    public void setCacheTag(boolean isCache) {
        mIsCache = isCache;
    }

    public boolean getCacheTag() {
        return mIsCache;
    }

    public abstract String getSceneCmd();

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] datas) {
        originalRspDatas = datas;
        // Result code 0 when the trimmed body parses as a JSON object, 106 when the body is blank,
        // and 107 when it is missing or not valid JSON; only code 0 carries a business response.
        ProtocolResponse response = new ProtocolResponse(false);
        if (datas != null) {
            String str = new String(datas).trim();
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jsonOb = new JSONObject(str);
                    response.setResultCode(0);
                    response.setBusiResponse(jsonOb);
                } catch (JSONException e) {
                    response.setResultCode(107);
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
    protected byte[] transformResponseDatas(Map<String, String> headers, byte[] datas) {
        return super.transformResponseDatas(headers, datas);
    }

    @Override
    protected void afterRequestFinish(ProtocolResponse response) {
        TLog.d("BaseNetScene", getUrl() + "afterRequestFinish");
        // Only successful responses with a JSON body reach the cache step; every other outcome
        // ends with NET_RESULT_FAILED.
        if (response.isSuccessful()) {
            final JSONObject rspJson = (JSONObject) response.getBusiResponse();
            if (rspJson != null) {
                if (!getCacheTag()) {
                    // unchanged cached data ends the request without a callback
                    if (getDataFromCache() == null || !Arrays.equals(getDataFromCache(), originalRspDatas)) {
                        // The cache flag is 1 only when the "GH-gzip" header has the value "true".
                        boolean isGzip = false;
                        Map<String, String> headers = response.getHeaders();
                        if (headers != null) {
                            isGzip = "true".equals(headers.get("GH-gzip"));
                        }
                        // The body is saved before delivery, so the cache holds the new bytes by
                        // the time onNetEnd and the callback run.
                        saveDataToCache(originalRspDatas, isGzip == true ? 1 : 0);
                    } else {
                        return;
                    }
                }

                // optInt and optString give 0 and an empty string for missing fields, so a reply
                // without them is passed on as result 0 with returnCode 0.
                final int result = rspJson.optInt("result");
                final int returnCode = rspJson.optInt("returnCode");
                final String returnMsg = rspJson.optString("returnMsg");

                // The error handler gets the whole object inside a Runnable handed to
                // ThreadPool.runUITask, whereas netEnd below is called directly, so this code does
                // not order the two.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        handlerErrorCode(rspJson);
                    }
                });
                netEnd(result, returnCode, returnMsg, rspJson);
            } else {
                //数据解析错误处理
                netEnd(NET_RESULT_FAILED, 106, "服务器内部错误，请稍后重试"
                        + (DebugUtil.isDebug(getContext()) ? getSceneCmd() : ""), null);
            }
        } else {
            //网络错误
            String errorMsg = getErrorMsg(getContext(), getSceneCmd(), response);
            // Unlike the parse-failure branch above, the code passed on is the response's own
            // result code, not a fixed one.
            netEnd(NET_RESULT_FAILED, response.getResultCode(), errorMsg, null);
        }
    }

    private static String getErrorMsg(Context context, String cmd, final ProtocolResponse response) {
        // A message already on the response is kept; only an empty one is replaced by one chosen
        // from the connectivity state.
        String errorMsg = response.getResultMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            boolean isNetConnected = NetworkUtil.isNetworkConnected(context);
            boolean isWifiConnected = NetworkUtil.isWifiConnected(context);
            boolean isMobileConnected = NetworkUtil.isMobileConnected(context) || NetworkUtil.isMobileDataEnabled(context);
            // Check order matters: no connection, or an active Wi-Fi link, gives the first
            // message; otherwise a mobile connection or enabled mobile data gives the second;
            // anything else gives the third.
            if (!isNetConnected || isWifiConnected) {
                errorMsg = "当前网络不可用";
            } else {
                if (isMobileConnected) {
                    errorMsg = "当前移动网络信号差，请稍候重试";
                } else {
                    errorMsg = "服务器繁忙，请稍后重试";
                }
            }
        }

        // The result code is always appended, and the command too when DebugUtil reports debug
        // mode; for example, message M with command c and code 2 becomes "M c (2)" in debug and "M
        // (2)" otherwise.
        if (DebugUtil.isDebug(context)) {
            errorMsg = String.format("%s %s (%d)", errorMsg, cmd, response.getResultCode());
        } else {
            errorMsg = String.format("%s (%d)", errorMsg, response.getResultCode());
        }

        return errorMsg;
    }

    public String getContentType() {
        return null;
    }

    @Override
    public String getUrl() {
        // The command is appended to the configured prefix with no separator added, so the prefix
        // must end the way the commands expect.
        return CompatNetSceneConfig.getInstance().getServerUrl() + getSceneCmd();
    }

    /**
     * Subclass hook, called before the external callback with the same arguments; netEnd returns
     * its value, but afterRequestFinish ignores it.
     */
    protected abstract int onNetEnd(int result, int errorType, String errorMsg, JSONObject resultObj);

    @Override
    public void handlerErrorCode(JSONObject object) {
        CompatNetSceneErrorHandler errorHandler = CompatNetSceneConfig.getInstance().getErrorHandler();
        if (errorHandler != null) {
            errorHandler.handleErrorCode(object, this);
        }
    }

    /**
     * The default cache hooks store nothing and return null, so without overrides every JSON reply
     * is delivered and the save does nothing.
     */
    public void saveDataToCache(byte[] datas, int isGzip) {
    }

    public byte[] getDataFromCache() {
        return null;
    }

    /**
     * 网络请求数据请求后结束的回调
     *
     * @param result
     * @param errorType resultCode
     * @param errorMsg  resultMsg
     * @param resultObj
     * @return
     */
    private int netEnd(int result, int errorType, String errorMsg, JSONObject resultObj) {
        int retCode = onNetEnd(result, errorType, errorMsg, resultObj);
        if (mCallback != null) {
            mCallback.onNetEnd(result, errorType, errorMsg, resultObj, mObj);
        }
        // The extra object is cleared after one delivery, so a second netEnd would pass null to
        // the callback unless setObject is called again.
        mObj = null;
        String sceneCmd = getSceneCmd();
        return retCode;
    }

    /**
     * Unlike afterRequestFinish, this skips the cache and error handler and keeps mObj. Invalid
     * JSON is printed and reported to onNetEnd and the callback as a failure with code 107.
     */
    @Override
    public void responseSuccess(String successMsg) {
        try {
            JSONObject resultObj = new JSONObject(successMsg);
            int result = resultObj.optInt("result");
            int returnCode = resultObj.optInt("returnCode");
            String returnMsg = resultObj.optString("returnMsg");
            onNetEnd(result, returnCode, returnMsg, resultObj);
            if (mCallback != null) {
                mCallback.onNetEnd(result, returnCode, returnMsg, resultObj, mObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onNetEnd(NET_RESULT_FAILED, 107, "服务器内部错误，请稍后重试", null);
            if (mCallback != null) {
                mCallback.onNetEnd(NET_RESULT_FAILED, 107, "服务器内部错误，请稍后重试", null, mObj);
            }
        }
    }

    /**
     * Builds a one-off scene without declaring a subclass; the scene reads cmd and params from
     * this builder on each call, so later builder changes still reach getUrl, while the cmd stored
     * by the constructor keeps its value from build time.
     */
    public static class Builder {
        private String cmd;
        private Object obj;
        /**
         * Bound to the main looper, so postCallback runs on the main thread no matter which thread
         * builds the scene or ends the request.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private HashMap<String, Object> params;
        private INetSceneCallback callback;
        private INetSceneCallback postCallback;

        public Builder params(HashMap<String, Object> params) {
            // The map is kept by reference, so later changes to it by the caller reach the
            // request.
            this.params = params;
            return this;
        }

        public Builder addParam(String key, Object value) {
            if (params == null) {
                // Created lazily, so after params(null) the next addParam starts a fresh map.
                params = new HashMap<String, Object>();
            }

            params.put(key, value);

            return this;
        }

        public Builder cmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder extra(Object obj) {
            this.obj = obj;
            return this;
        }

        public Builder callback(INetSceneCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder postCallback(INetSceneCallback callback) {
            this.postCallback = callback;
            return this;
        }

        public DeprecatedNetScene build() {
            // Anonymous subclass whose onNetEnd does nothing and returns 0, so all delivery goes
            // through the wrapping callback below.
            DeprecatedNetScene ret = new DeprecatedNetScene() {
                @Override
                protected Map<String, Object> getRequestParams() {
                    return Builder.this.params;
                }

                @Override
                public String getSceneCmd() {
                    return Builder.this.cmd;
                }

                @Override
                protected int onNetEnd(int result, int errorType, String errorMsg, JSONObject resultObj) {
                    return 0;
                }
            };

            ret.setObject(obj);

            // callback runs at once on the thread that ends the request; postCallback gets the
            // same arguments later through the main-thread handler. Either one may be null.
            ret.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int result, final int errType, final String errorMsg, final JSONObject resultObj, final Object obj) {
                    if (callback != null) {
                        callback.onNetEnd(result, errType, errorMsg, resultObj, obj);
                    }

                    if (postCallback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                postCallback.onNetEnd(result, errType, errorMsg, resultObj, obj);
                            }
                        });
                    }
                }
            });

            return ret;
        }
    }
}
