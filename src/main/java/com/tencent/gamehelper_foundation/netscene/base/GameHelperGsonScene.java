/*
 * Builds a request from a cmd or URL plus parameters, and parses the JSON reply with Gson into a
 * wrapper of result, returnCode, returnMsg and data, then maps data onto a caller-given class.
 * Instances come from the nested Builder, which rejects having neither cmd nor URL and passes its
 * settings in through the setters. getUrl picks the explicit URL or base URL plus cmd,
 * getRequestParams prefers an object converted to a map over the plain map, and decode builds the
 * ProtocolResponse.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.gamehelper_foundation.netscene.IConfigManager;
import com.tencent.gamehelper_foundation.netscene.NetSceneModule;

import java.util.Iterator;
import java.util.Map;

/**
 * 游戏小助手基于Gson解析的请求基类
 */

public class GameHelperGsonScene extends EncryptNetScene {
    private Map<String, Object> requestParams;      // 请求参数
    private String requestUrl;                      // 请求URL
    private Class respClass;                        // 响应数据对象
    /**
     * Object form of the parameters; when set, it replaces requestParams entirely in
     * getRequestParams.
     */
    private Object requestDatas;
    // 成功码
    private static final int SUCCESS = 0;

    protected GameHelperGsonScene() {}

    public void setRequestParams(Map<String, Object> requestParams) {
        this.requestParams = requestParams;
    }

    public void setRequestDatas(Object requestDatas) {
        this.requestDatas = requestDatas;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRespClass(Class respClass) {
        this.respClass = respClass;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Round-trips the object through JSON into a Map, and Gson reads plain numbers as Double,
        // so a field of 3 arrives as 3.0; if conversion throws, null is returned instead of
        // requestParams.
        if(requestDatas != null){
            Map<String, Object> data = null;
            try{
                Gson gson = new Gson();
                String json = gson.toJson(requestDatas);
                data = gson.fromJson(json, Map.class);
            }catch(Throwable e){

            }
            return data;
        }
        return requestParams;
    }

    @Override
    public String getUrl() {
        // An explicit URL wins; otherwise base URL and cmd are concatenated directly, and with no
        // config manager the result is an empty string.
        if(!TextUtils.isEmpty(requestUrl)){
            return requestUrl;
        }
        IConfigManager configManager = NetSceneModule.getConfigManager();
        if (configManager != null) {
            return configManager.getRequestBaseUrl() + getCmd();
        }
        return "";
    }

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] data) {
        ProtocolResponse response = new ProtocolResponse(false);
        if(data != null){
            String datas = new String(data).trim();
            if(!TextUtils.isEmpty(datas)){
                GameHelperGsonResp gsonResp = null;
                try {
                    Gson gson = new Gson();
                    gsonResp = gson.fromJson(datas, GameHelperGsonResp.class);
                    if(gsonResp != null){
                        // A non-zero result takes precedence and returnCode is used only when
                        // result is 0, e.g. result 0 with returnCode 1001 gives 1001, result 5
                        // gives 5.
                        int resultCode = gsonResp.result == SUCCESS ? gsonResp.returnCode:gsonResp.result;
                        response.setResultCode(resultCode);
                        response.setResultMsg(gsonResp.returnMsg);
                        // Body mapping is skipped without data or respClass; if it throws, the
                        // catch overwrites the code already set with 107.
                        if(gsonResp.data != null && respClass != null) {
                            gson = new Gson();
                            response.setBusiResponse(gson.fromJson(gsonResp.data, respClass));
                        }
                    }
                } catch (Exception e) {
                    // JSON解析失败
                    response.setResultCode(107);
                }
            }
        }else {
            // 响应数据为空
            response.setResultCode(106);
        }
        return response;
    }

    /**
     * 游戏小助手网络请求返回结构
     */
    public class GameHelperGsonResp{
        public int result;
        public int returnCode;
        public String returnMsg;
        public JsonObject data;
    }

    public static class Builder extends GameHelperSceneBuilder<GameHelperGsonScene, Builder>{
        private Class respClass;
        private Object requestDatas;

        public Builder setRespClass(Class respClass) {
            this.respClass = respClass;
            return this;
        }
        public Builder setRquestDatas(Object datas){
            this.requestDatas = datas;
            return this;
        }
        @Override
        public GameHelperGsonScene build() {
            // Either a cmd or a URL alone is enough, since getUrl can build the address from cmd.
            if(TextUtils.isEmpty(cmd) && TextUtils.isEmpty(requestUrl)){
                throw new IllegalArgumentException("Request url and cmd should not be all empty value.");
            }
            GameHelperGsonScene scene = new GameHelperGsonScene();
            scene.setCmd(cmd);
            scene.setRequestUrl(requestUrl);
            // The params map is passed by reference, so when it is non-null later addRequestParam
            // calls on this builder also reach the scene; extra data and headers below are copied
            // entry by entry.
            scene.setRequestParams(requestParams);
            scene.setProtocolRequestListener(listener);
            scene.setRespClass(respClass);
            scene.setRequestDatas(requestDatas);
            // A timeout of 0 (never set) or 1 leaves the scene's own timeout untouched.
            if(timeout > 1){
                scene.setTimeout(timeout);
            }
            if(extraDatas != null) {
                Iterator<Map.Entry<Object, Object>> iterator = extraDatas.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<Object, Object> entry = iterator.next();
                    scene.putExtraData(entry.getKey(), entry.getValue());
                }
            }

            if(requestHeaders != null) {
                Iterator<Map.Entry<String, String>> iterator = requestHeaders.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, String> entry = iterator.next();
                    scene.addHeader(entry.getKey(), entry.getValue());
                }
            }
            return scene;
        }
    }
}
