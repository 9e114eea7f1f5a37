/*
 * Sends an init-status report over HTTP. The request body is a one-element JSON array. Its single
 * entry has a fixed key and a pipe-joined value built from Param, the plugin version, device
 * model, API level and current time. The URL is the dataReport path on the configured report
 * domain, with getParameter(param) appended. The three overrides are called by the base proxy: the
 * request side reads Param, and the response side writes the reply's result back into
 * Param.result.
 */
package com.tencent.tga.livesdk.update.proxy;

import android.os.Build;
import android.util.Log;

import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportFailHttpProxy extends HttpBaseUrlWithParameterProxy<ReportFailHttpProxy.Param> {

    private static final String TAG = "ReportFailHttpProxy";

    public static class Param {
        public String uid = "HpjyHelper";
        public String areaId = "0";
        public String openid = "";
        public String sourceid = "600";
        public int accountType = 1;
        /**
         * Starts at -1 and is overwritten by parsePbRspBuf after a reply.
         */
        public int result = -1;
        public String gameVersion = "";
        public String type = "0";
        public String data = "";
    }

    @Override
    protected byte[] convertParamToPbReqBuf(Param param) {
        // If building the entry throws, the array stays empty and the body sent is "[]".
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", "InitStatus_hpjyhelper");
            // Uses the device's default time zone; DateFormat.format accepts the long millis as a
            // Number.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
            // type|plugin version|model|game version|API level|time|info|exception info
            jsonObject.put("value", String.format("%s|%s|%s|%s|%s|%s|%s|%s", "16", Configs.plugin_version + "",
                    DeviceUtils.MODEL, param.gameVersion, Build.VERSION.SDK_INT,
                    time, param.type, param.data));
            // The entry is added only after both puts succeed, so a partial object is never sent.
            jsonArray.put(jsonObject);
            Log.e(TAG, "Report init status " + jsonObject.toString());
        } catch (Exception e) {
            Log.e(TAG, "ReportFailHttpProxy convertParamToPbReqBuf 数据处理异常 : " + e.getMessage());
        }

        try {
            // UTF-8 is required on every Java platform, so the null return below is not expected.
            return jsonArray.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    @Override
    protected String getUrl(Param param) {
        return String.format("https://%s/test/app/tgatv_api/dataReport%s",
                Configs.domain_report_http, getParameter(param));
    }

    @Override
    protected int parsePbRspBuf(byte[] rspbuf, Param param) {
        try {
            Log.e(TAG, "ReportFailHttpProxy  parsePbRspBuf : " + new String(rspbuf, "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject obj = new JSONObject(new String(rspbuf, "utf-8"));
            // optInt returns 0 when "result" is missing or not a number, so any JSON object reply
            // counts as success; only a body that fails to parse gives -1.
            param.result = obj.optInt("result");
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "ReportFailHttpProxy parsePbRspBuf 数据处理异常 : " + e.getMessage());
        }
        param.result = -1;
        return -1;
    }
}
