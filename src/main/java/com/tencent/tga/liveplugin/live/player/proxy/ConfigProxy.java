/*
 * Fetches named config values over HTTP. It sends a UTF-8 JSON body that lists the wanted keys and
 * the client's device and account fields to a URL built for "getHpjyhelperCfg". It then reads the
 * JSON reply, and when result is 0, config_key is an object and the request type is 0, it loads
 * that object into ConfigHelper. Parsing problems are logged, and the parse step reports 0 in
 * every case.
 */
package com.tencent.tga.liveplugin.live.player.proxy;

import android.text.TextUtils;

import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProxy extends HttpBaseUrlWithParameterProxy<ConfigProxy.Param> {

    private static final String TAG = "ConfigProxy";

    @Override
    protected byte[] convertParamToPbReqBuf(Param param) {

        JSONObject dataObj = new JSONObject();
        JSONArray configKeyArray = new JSONArray();

        // Only each bean's key is sent, in list order, and its type is dropped; args
        // ("a",1),("b",2) give "config_key":["a","b"].
        for (ArgsBean bean : param.args) {
            configKeyArray.put(bean.key);
        }

        try {
            // With org.json, putting a null value removes the name, so any Param field left null
            // is simply absent from the request.
            dataObj.put("config_key", configKeyArray);
            dataObj.put("uid", param.uid);
            dataObj.put("ver", param.ver);
            dataObj.put("os_ver", param.os_ver);
            dataObj.put("model", param.model);
            dataObj.put("machine_code", param.machine_code);
            dataObj.put("client_type", param.client_type);
            dataObj.put("area_id", param.area_id);
            dataObj.put("sourceid", param.sourceid);
            dataObj.put("openid", param.openid);
            dataObj.put("account_type", param.account_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = dataObj.toString();
        AppLogUtil.debug(TAG, "req config data =" + params);

        // Stays null if the UTF-8 conversion throws, and that null is what gets returned.
        byte[] buf = null;

        try {
            buf = params.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return buf;
    }

    @Override
    protected int parsePbRspBuf(byte[] rspBuf, Param param) {
        String str = new String(rspBuf, Charset.forName("utf-8"));
        AppLogUtil.debug(TAG, str);
        try {
            JSONObject obj = new JSONObject(new String(rspBuf, "utf-8"));
            AppLogUtil.debug(TAG, "res config data: " + obj.toString());
            // A reply with no result field defaults to -1, so nothing is stored.
            int result = obj.optInt("result", -1);
            if (result == 0) {
                JSONObject configKey = obj.optJSONObject("config_key");
                if (configKey != null) {
                    // For any other type the config object is only logged, not applied.
                    if(param.type == 0) {
                        ConfigHelper.getInstance().initData(configKey);
                        // The chat cooldown is refreshed only when the reply carries a non-empty
                        // chat_cd, after initData has already loaded the values.
                        if(! TextUtils.isEmpty(configKey.optString("chat_cd")))
                            ConfigHelper.getInstance().setChatCD();
                    }
                    AppLogUtil.debug(TAG, configKey.toString());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogUtil.debug(TAG, "json :" + e.getMessage());
        }
        // Returns 0 whatever the result code or parse outcome, so callers cannot tell failure from
        // this value.
        return 0;
    }

    @Override
    protected String getUrl(ConfigProxy.Param param) {
        // Appends the query string from getParameter for this param to the base URL for the
        // getHpjyhelperCfg command.
        return generateURLWithoutParam("getHpjyhelperCfg")+ getParameter(param);
    }

    public static class Param {
        public String uid;
        public String ver;
        public String os_ver;
        public String model;
        public String machine_code;
        public String client_type;
        public String area_id;
        public String sourceid;
        public String openid;
        public String account_type;
        /**
         * 0 means a successful reply is applied to ConfigHelper; any other value means it is only
         * logged.
         */
        public int type;
        public ArrayList<ArgsBean> args = new ArrayList<>();
    }

    public static class ArgsBean {
        public String key;
        public int type;

        public ArgsBean(String key, int type) {
            this.key = key;
            this.type = type;
        }
    }
}
