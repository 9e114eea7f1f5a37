package com.tencent.gamehelper_foundation.netscene.base;

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 抽象网络请求类
 */
public abstract class ProtocolRequest {
    protected static final String TAG = "ProtocolRequest";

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
        // Common params go in first, so a request param with the same key overrides it.
        Map<String, Object> ret = buildCommonParams();
        // The map returned by buildCommonParams is modified in place, so it must be mutable and
        // not shared between calls.
        if (ret == null) {
            ret = new HashMap<>();
        }

        Map<String, Object> requestParams = getRequestParams();

        if (requestParams != null) {
            ret.putAll(requestParams);
        }

        Set<String> keySet = ret.keySet();
        if (keySet != null && !keySet.isEmpty()) {
            // Replacing the value of an existing key is not a structural change, so this loop does
            // not throw ConcurrentModificationException.
            for (String key : keySet) {
                if (ret.get(key) == null) {
                    ret.put(key, "");
                }
            }
        }
        return ret;

    }



    public Map<String, Object> getRequestParams_Public() {
        return getRequestParams();
    }

    protected abstract int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response);



    /**
     * The subclass onNetEnd runs before the external callback, and its int result is ignored.
     */
    public void onNetEnd_ModuleInternal(int result, int returnCode, String returnMsg, JSONObject response) {
        onNetEnd(result, returnCode, returnMsg, response);
        if (getResponseCallback() != null) {
            getResponseCallback().onNetEnd(result, returnCode, returnMsg, response, getObject());
        }
    }

    /**
     * Called by SceneCenter only on the failure path, and only when the error body parsed as JSON.
     */
    public void handlerErrorCode(JSONObject jsonObject){

    }

    public String getSceneCmd() {
        return "";
    }


    public INetSceneCallback getResponseCallback() {
        return responseCallback;
    }


}
