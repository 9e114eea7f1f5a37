/*
 * Fluent base builder that collects cmd, URL, params, headers, extra data, listener and timeout
 * for a subclass's build(). Each setter returns this cast to BuilderType so chained calls keep the
 * subclass type.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏小助手Netscene builder基类
 */
public abstract class GameHelperSceneBuilder<Scene, BuilderType extends GameHelperSceneBuilder>{
    protected String cmd;       // request cmd
    protected Map<String, Object> requestParams;    // request params
    protected Map<String, String> requestHeaders;   // request headers
    protected String requestUrl;
    /**
     * Arbitrary key/value pairs that the subclasses' build() copies onto the scene via
     * putExtraData.
     */
    protected Map<Object, Object> extraDatas;
    protected ProtocolRequestListener listener;
    /**
     * Zero when never set; the subclasses here only apply values above 1.
     */
    protected int timeout;

    public BuilderType setCmd(String cmd){
        this.cmd = cmd;
        return (BuilderType)this;
    }

    /**
     * Replaces the whole map, dropping anything added earlier through addRequestParam; adds after
     * this go into the caller's map.
     */
    public BuilderType setRequestParams(Map<String, Object> requestParams){
        this.requestParams = requestParams;
        return (BuilderType)this;
    }

    /**
     * Null keys are ignored, and the map is created lazily, so a builder with no params passes
     * null to the scene.
     */
    public BuilderType addRequestParam(String key, Object value){
        if(key != null) {
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            requestParams.put(key, value);
        }
        return (BuilderType)this;
    }

    public BuilderType addRequestHeader(String key, String value){
        if(key != null) {
            if (requestHeaders == null) {
                requestHeaders = new HashMap<>();
            }
            requestHeaders.put(key, value);
        }

        return (BuilderType)this;
    }

    public BuilderType setRequestUrl(String requestUrl){
        this.requestUrl = requestUrl;
        return (BuilderType)this;
    }

    public BuilderType putExtraData(Object key, Object value){
        if(key != null) {
            if (extraDatas == null) {
                extraDatas = new HashMap<>();
            }
            extraDatas.put(key, value);
        }
        return (BuilderType)this;
    }

    public BuilderType setRequestListener(ProtocolRequestListener listener){
        this.listener = listener;
        return (BuilderType) this;
    }

    public BuilderType setTimeout(int timeout){
        this.timeout = timeout;
        return (BuilderType) this;
    }

    public abstract Scene build();
}
