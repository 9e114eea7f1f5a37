/*
 * Builds a request from a cmd or URL plus parameters and parses its JSON reply with org.json,
 * taking result, returnCode, returnMsg and the raw data value without mapping it to a type. URL
 * choice is an explicit URL first, then base URL plus cmd from NetSceneModule's config. Its
 * Builder rejects having neither cmd nor URL, then transfers params, listener, URL, timeout, extra
 * data and headers to the new scene.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import android.text.TextUtils;

import com.tencent.gamehelper_foundation.netscene.IConfigManager;
import com.tencent.gamehelper_foundation.netscene.NetSceneModule;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏小助手Json请求基类
 */

public class GameHelperJsonScene extends EncryptNetScene {
    private Map<String, Object> requestParams;      // 请求参数
    private String requestUrl;                      // 请求URL

    protected GameHelperJsonScene() {}

    public void setRequestParams(Map<String, Object> requestParams) {
        this.requestParams = requestParams;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    public String getUrl() {
        // An explicit URL wins; with no config manager the result is an empty string.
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
            // Whitespace-only data leaves the response without a result code or body.
            if(!TextUtils.isEmpty(datas)){
                try {
                    JSONObject json = new JSONObject(datas);
                    // The opt getters fall back to 0 or an empty string for missing keys, so a
                    // body holding only returnCode 2 gives code 2.
                    int result = json.optInt("result");
                    int returnCode = json.optInt("returnCode");
                    String returnMsg = json.optString("returnMsg");
                    // data stays as the org.json value, such as a JSONObject, JSONArray or
                    // primitive, or null when absent; callers must cast it themselves.
                    Object gsonData = json.opt("data");
                    response.setResultCode(result != 0 ? result:returnCode);
                    response.setResultMsg(returnMsg);
                    response.setBusiResponse(gsonData);
                } catch (JSONException e) {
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

    public static class Builder extends GameHelperSceneBuilder<GameHelperJsonScene, Builder>{

        @Override
        public GameHelperJsonScene build() {
            if(TextUtils.isEmpty(cmd) && TextUtils.isEmpty(requestUrl)){
                throw new IllegalArgumentException("Request url and cmd should not be all empty value.");
            }
            GameHelperJsonScene scene = new GameHelperJsonScene();
            scene.setCmd(cmd);
            // Params are shared by reference, while extra data and headers below are copied entry
            // by entry.
            scene.setRequestParams(requestParams);
            scene.setProtocolRequestListener(listener);
            scene.setRequestUrl(requestUrl);
            // A timeout of 0 (never set) or 1 leaves the scene's timeout untouched.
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
