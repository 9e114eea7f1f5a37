/*
 * Requests the getHpjyhelperCfg configuration over HTTP and parses the reply into the ConfigRsp
 * held by Param. The body is a UTF-8 JSON object that lists the wanted keys tv_switch and
 * update_cfg, plus the client fields from Param. The reply's result is written first. On success,
 * tv_switch and the plugin md5, URL and version nested in update_cfg follow. Callers read the
 * outcome from param.configRsp, not from the return value.
 */
package com.tencent.tga.livesdk.update.proxy;

import android.text.TextUtils;

import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.livesdk.update.bean.ConfigRsp;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProxy extends HttpBaseUrlWithParameterProxy<UpdateProxy.Param> {
    private static final String TAG = "UpdateProxy";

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
        public String app_ver;
        /**
         * Created with each Param, so parsePbRspBuf can write into it without a null check; the
         * plugin fields start as "".
         */
        public ConfigRsp configRsp = new ConfigRsp();
    }

    @Override
    protected byte[] convertParamToPbReqBuf(Param param) {
        JSONObject obj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // The reply reuses config_key as an object keyed by these same names.
        jsonArray.put("tv_switch");
        jsonArray.put("update_cfg");
        try {
            obj.put("config_key", jsonArray);
            // In org.json, putting a null value removes the key, so any null Param field is left
            // out of the body.
            obj.put("uid", param.uid);
            obj.put("ver", param.ver);
            obj.put("os_ver", param.os_ver);
            obj.put("model", param.model);
            obj.put("machine_code", param.machine_code);
            obj.put("client_type", param.client_type);
            obj.put("area_id", param.area_id);
            obj.put("sourceid", param.sourceid);
            obj.put("openid", param.openid);
            obj.put("account_type", param.account_type);
            obj.put("app_ver", param.app_ver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = obj.toString();
        AppLogUtil.log(TAG, "req config data =" + data);
        try {
            return data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /*
    协议名: getHpjyhelperCfg
     */
    @Override
    protected String getUrl(Param param) {
        // The protocol name selects the base URL; the query string from getParameter is appended
        // unchanged.
        String url = generateURLWithoutParam("getHpjyhelperCfg") + getParameter(param);
        AppLogUtil.log(TAG, url);
        return url;
    }

    @Override
    protected int parsePbRspBuf(byte[] rspbuf, Param param) {
        try {
            JSONObject obj = new JSONObject(new String(rspbuf, "utf-8"));
            AppLogUtil.log(TAG, "res config data: " + obj.toString());
            // Defaults to -1, so a reply without "result" is treated as failure.
            param.configRsp.result = obj.optInt("result", -1);
            if (param.configRsp.result == 0) {// success
                JSONObject jsonObject = obj.optJSONObject("config_key");
                if (jsonObject != null) {
                    // optString gives "" rather than null when tv_switch is absent.
                    param.configRsp.tv_switch = jsonObject.optString("tv_switch");

                    // update_cfg is a string that itself holds JSON and is parsed a second time;
                    // for example, the string {"plugin_ver":"2"} sets plugin_ver to "2" and leaves
                    // md5 and url as "".
                    String update_cfg = jsonObject.optString("update_cfg");
                    if (!TextUtils.isEmpty(update_cfg)) {
                        // If this string is not valid JSON, the catch below sets result to -1 even
                        // though tv_switch was already stored.
                        JSONObject object = new JSONObject(update_cfg);
                        param.configRsp.plugin_md5 = object.optString("plugin_md5");
                        param.configRsp.plugin_url = object.optString("plugin_url");
                        param.configRsp.plugin_ver = object.optString("plugin_ver");
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers a null or non-UTF-8 body, so every parse error ends
            // here.
            param.configRsp.result = -1;
            e.printStackTrace();
            AppLogUtil.log(TAG, "json :" + e.getMessage());
        }
        // Returns 0 in every case, so the outcome is carried only by configRsp.result, which is set
        // to -1 if the body fails to parse.
        return 0;
    }
}
