/*
 * Base class for a network request that serves two delivery paths. On the form path, a parameter
 * map is built from buildCommonParams plus getRequestParams. The outcome is reported through
 * onNetEnd_ModuleInternal, which runs the subclass hook onNetEnd first and then the registered
 * INetSceneCallback along with the stored temp object. On the raw path, a sender calls onEnQuque
 * and onRequestStart, then onRequestSuccess or onRequestFailed; these stamp times and build a
 * ProtocolResponse. That response reaches afterRequestFinish and the ProtocolRequestListener on
 * the main thread. A request also carries a command name, a timeout, headers and extra data.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 抽象网络请求类
 */
public abstract class ProtocolRequest<RequestDataType, ResponseDataType> {
    protected static final String TAG = "ProtocolRequest";

    /**
     * Opaque value passed back unchanged as the last argument of the callback's onNetEnd;
     * setTempObject writes the same field.
     */
    private Object tempObject;

    private INetSceneCallback responseCallback;


    
    /**
     * 请求基础URL
     * @return baseUrl
     * */
    abstract public String getUrl();


    public Object getObject() {
        return this.tempObject;
    }

    public void setObject(Object object) {
        this.tempObject = object;
    }

    public void setResponseCallback(INetSceneCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * 公共请求参数
     * @return 添加的map，放在requestParams的前面
     * */
    abstract protected Map<String, Object> buildCommonParams();

    
    /**
     * 获取相关请求参数
     * @return 请求参数
     * */
    abstract protected Map<String, Object> getRequestParams();

    /**
     * 组装请求参数
     * */
    public Map<String, Object> getRequestMap() {
        // Common parameters go in first, so a request parameter with the same key overrides them;
        // e.g. common {a:1} plus request {a:2, b:null} yields {a:2, b:""}.
        Map<String, Object> ret = buildCommonParams();
        // A null from either builder counts as empty, so the result is never null.
        if (ret == null) {
            ret = new HashMap<>();
        }

        Map<String, Object> requestParams = getRequestParams();

        if (requestParams != null) {
            ret.putAll(requestParams);
        }

        // put on a key that already exists is not a structural change to a HashMap, so replacing
        // values inside this loop does not throw ConcurrentModificationException.
        Set<String> keySet = ret.keySet();
        if (keySet != null && !keySet.isEmpty()) {
            for (String key : keySet) {
                if (ret.get(key) == null) {
                    ret.put(key, "");
                }
            }
        }
        return ret;

    }



    /**
     * Returns only the subclass's parameters, without the common ones and without replacing nulls.
     */
    public Map<String, Object> getRequestParams_Public() {
        return getRequestParams();
    }

    /**
     * Subclass hook that runs before the external callback; onNetEnd_ModuleInternal ignores its
     * return value.
     */
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }



    public void onNetEnd_ModuleInternal(int result, int returnCode, String returnMsg, JSONObject response) {
        onNetEnd(result, returnCode, returnMsg, response);
        if (getResponseCallback() != null) {
            getResponseCallback().onNetEnd(result, returnCode, returnMsg, response, getObject());
        }
    }

    /**
     * SceneCenter calls this only for a failed HTTP response whose body parsed, after the
     * callbacks have run; it does nothing by default.
     */
    public void handlerErrorCode(JSONObject jsonObject){

    }

    public String getSceneCmd() {
        return "";
    }


    public INetSceneCallback getResponseCallback() {
        return responseCallback;
    }

    private String cmd;

    private long enqueueTime;

    private long startTime;

    private long endTime;

    private int timeout = 30000;

    private HashMap<String, String> postHeader;

    /**
     * Created once and never null, unlike postHeader, which stays null until the first addHeader.
     */
    private final Map<Object, Object> extraData = new HashMap<>();

    private ProtocolRequestListener protocolRequestListener;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setTempObject(Object object) {
        setObject(object);
    }

    /**
     * Request timeout in milliseconds; scenes that need another one override it.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public HashMap<String, String> getPostHeader() {
        return postHeader;
    }

    public void addHeader(String key, String value) {
        if (postHeader == null) {
            postHeader = new HashMap<>();
        }
        postHeader.put(key, value);
    }

    public void putExtraData(Object key, Object value) {
        extraData.put(key, value);
    }

    public Object getExtraData(Object key) {
        return extraData.get(key);
    }

    /**
     * Told of each finished request after afterRequestFinish, by the response's success.
     */
    public void setProtocolRequestListener(ProtocolRequestListener listener) {
        this.protocolRequestListener = listener;
    }

    /**
     * Body posted by the raw HTTP path (DefaultNetworkAgent); the form path does not use it.
     */
    public RequestDataType buildRequestDatas() {
        return null;
    }

    public Object doRequest() {
        return buildRequestDatas();
    }

    /**
     * Assumes by default that ResponseDataType is byte[]; the cast is erased, so a mismatch shows
     * up only where the value is later used.
     */
    @SuppressWarnings("unchecked")
    protected ResponseDataType transformResponseDatas(Map<String, String> headers, byte[] datas) {
        return (ResponseDataType) datas;
    }

    /**
     * Turns the raw reply into a response; null reads as a decode failure.
     */
    protected ProtocolResponse decode(Map<String, String> headers, ResponseDataType datas) {
        // The default null makes every raw-path success be reported as a failure with code 107
        // unless a subclass decodes.
        return null;
    }

    protected void afterRequestFinish(ProtocolResponse response) {
    }

    /**
     * A JSON reply obtained outside the HTTP path, handed to onNetEnd and the callback.
     */
    public void responseSuccess(String successMsg) {
        try {
            JSONObject json = new JSONObject(successMsg);
            onNetEnd_ModuleInternal(json.optInt("result"), json.optInt("returnCode"), json.optString("returnMsg"), json);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // A malformed string is reported as -1/-1 with the parser's message and an empty
            // object.
            onNetEnd_ModuleInternal(-1, -1, e.getMessage(), new JSONObject());
        }
    }

    public void onEnQuque() {
        enqueueTime = System.currentTimeMillis();
    }

    public void onRequestStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds from start (or queueing, when the start was not seen) to the end of the request.
     */
    public long getCost() {
        // E.g. queued at 1000, started at 1200, ended at 1500 gives 300; with no start stamp it
        // gives 500; with neither stamp it gives 0; before the end it measures up to now.
        long begin = startTime != 0 ? startTime : enqueueTime;
        if (begin == 0) {
            return 0;
        }
        return (endTime != 0 ? endTime : System.currentTimeMillis()) - begin;
    }

    public ProtocolResponse onRequestSuccess(long dataLen, Map<String, String> headers, byte[] content) {
        // The end time is stamped before decoding, so decode time is left out of getCost and the
        // value is fixed before listeners run.
        endTime = System.currentTimeMillis();
        ProtocolResponse response;
        try {
            response = decode(headers, transformResponseDatas(headers, content));
        } catch (RuntimeException e) {
            response = null;
        }
        if (response == null) {
            response = new ProtocolResponse(false);
            // 107 is ProtocolResult.RESULT_DECODE_ERROR (100 + 7).
            response.setResultCode(107);
        }
        // Headers a decoder has set itself are kept; otherwise the raw ones are attached.
        if (response.getHeaders() == null) {
            response.setHeaders(headers);
        }
        finish(response);
        return response;
    }

    public void onRequestFailed(int errorCode, String errorMsg) {
        endTime = System.currentTimeMillis();
        ProtocolResponse response = new ProtocolResponse(false);
        // A failure never reads as success, even when the sender passes 0.
        response.setResultCode(errorCode == 0 ? -1 : errorCode);
        response.setResultMsg(errorMsg);
        finish(response);
    }

    private void finish(final ProtocolResponse response) {
        // On the main thread delivery runs inline; from any other thread it is posted and happens
        // after this method returns. Either way, the listeners run on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(response);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(response);
                }
            });
        }
    }

    private void deliver(ProtocolResponse response) {
        // afterRequestFinish runs before the listener, so a subclass can act on the response
        // first; success means result code 0.
        afterRequestFinish(response);
        if (protocolRequestListener != null) {
            if (response.isSuccessful()) {
                protocolRequestListener.onRequestSucessed(getCmd(), this, response);
            } else {
                protocolRequestListener.onRequestFailed(getCmd(), this, response);
            }
        }
    }
}
