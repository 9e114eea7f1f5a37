/*
 * Builds a form-encoded request body by merging three parameter maps: common device and client
 * fields, parameters from NetSceneConfig.getSceneChecker, and the subclass's getRequestParams. The
 * maps are merged in that order, so a later map overwrites an earlier one on equal keys. The
 * merged map is written as key=value& pairs with URL-encoded values and turned into bytes. doScene
 * hands the scene to the shared NetSceneQueue.
 */
package com.tencent.gamehelper.netscene.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bible.utils.AppVersionUtil;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.gamehelper.netscene.IntRange;
import com.tencent.gamehelper.netscene.NetSceneConfig;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RequestSpec;
import com.tencent.gamehelper.netscene.SceneCommand;
import com.tencent.gamehelper.netscene.SceneName;
import com.tencent.gamehelper.netscene.UrlBuilder;
import com.tencent.mid.api.MidService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * form输入流网络请求基类
 */
public abstract class FormNetScene<ResponseDataType> extends NetScene<byte[],
        ResponseDataType> {
    public static final String HTTP_REQ_ENTITY_MERGE = "=";
    public static final String HTTP_REQ_ENTITY_JOIN = "&";
    /**
     * Response header name that EncryptedNetScene checks before gunzipping a decrypted body.
     */
    public static final String GH_ZIP_HEADER = "GH-gzip";

    @Override
    public byte[] buildRequestDatas() {
        // Subclasses may override buildCommonParams and return null, so an empty map is
        // substituted before merging.
        Map<String, Object> params = buildCommonParams();
        if (params == null) {
            params = new HashMap<>();
        }
        RequestSpec sceneSpec = NetSceneConfig.getSceneChecker();
        if (sceneSpec != null) {
            Map<String, Object> modelParams = sceneSpec.getParams();
            if (modelParams != null) {
                // putAll overwrites existing keys, so config parameters replace common ones; for
                // example, a "lang" from the checker replaces the common "lang".
                params.putAll(modelParams);
            }
        }
        Map<String, Object> requestParams = getRequestParams();
        if (requestParams != null) {
            // Merged last, so subclass request parameters win over both common and config values.
            params.putAll(requestParams);
        }

        // An empty map yields a null body rather than an empty byte array.
        if (!params.isEmpty()) {
            StringBuilder sb = getFormDataStringBuilder(params);
            // getBytes uses the platform default charset; values are already URL-encoded to ASCII,
            // but keys are appended unencoded.
            return sb.toString().getBytes();
        }
        return null;
    }

    /**
     * Pairs follow the map's iteration order, which a HashMap does not fix, and every pair
     * including the last ends with "&"; for example {a=1, b="x y"} gives "a=1&b=x+y&". Entries
     * with a null key or value are skipped.
     */
    public static StringBuilder getFormDataStringBuilder(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry itEntry = (Map.Entry) iterator.next();
            String key = (String) itEntry.getKey();
            Object value = itEntry.getValue();
            if (key == null || value == null) {
                continue;
            }
            sb.append(key + HTTP_REQ_ENTITY_MERGE + getUrlEncodeValue(value.toString()) + HTTP_REQ_ENTITY_JOIN);
        }
        return sb;
    }

    protected static String getUrlEncodeValue(String paramValue) {
        String enCodeRet;
        // A null value is encoded as the empty string, so the pair becomes "key=".
        if (paramValue == null) {
            paramValue = "";
        }
        try {
            // Form encoding turns a space into "+" and non-ASCII characters into UTF-8 percent
            // escapes.
            enCodeRet = URLEncoder.encode(paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            // Java guarantees UTF-8 support, so this default-charset overload is a fallback for
            // the checked exception only.
            enCodeRet = URLEncoder.encode(paramValue);
        }
        return enCodeRet;
    }

    /**
     * 通用交互协议参数
     */
    protected Map<String, Object> buildCommonParams() {
        Context context = NetSceneConfig.getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("cDeviceId", MidService.getMid(context));
        params.put("cDeviceImei", DeviceUtils.getImei(context));
        params.put("cDeviceMac", DeviceUtils.getMacAddress(context));
        params.put("cDevicePPI", DeviceUtils.getPpi(context));
        params.put("cDeviceScreenWidth", DeviceUtils.getScreenWidth(context));
        params.put("cDeviceScreenHeight", DeviceUtils.getScreenHeight(context));
        params.put("cDeviceModel", android.os.Build.MODEL);
        params.put("cDeviceMem", DeviceUtils.getTotalMemory());
        // Joins the two ABI strings with "$", e.g. "arm64-v8a$armeabi".
        params.put("cDeviceCPU", android.os.Build.CPU_ABI + "$" + android.os.Build.CPU_ABI2);
        params.put("cClientVersionName", AppVersionUtil.getVersionName(context));
        params.put("cClientVersionCode", AppVersionUtil.getVersionCode(context));
        NetworkUtil.NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
        if (networkInfo != null) {
            // Type codes 1 to 4 map to 2G, 3G, 4G and WIFI; WIFI sends an empty operator. Any
            // other code adds neither cDeviceNet nor cDeviceSP, while null info sends "unknown"
            // plus the SIM operator.
            switch (networkInfo.type) {
                case 1://2G
                    params.put("cDeviceNet", "2G");
                    params.put("cDeviceSP", NetworkUtil.getSimOperator(context));
                    break;
                case 2://3G
                    params.put("cDeviceNet", "3G");
                    params.put("cDeviceSP", NetworkUtil.getSimOperator(context));
                    break;
                case 3://4G
                    params.put("cDeviceNet", "4G");
                    params.put("cDeviceSP", NetworkUtil.getSimOperator(context));
                    break;
                case 4://WIFI
                    params.put("cDeviceNet", "WIFI");
                    params.put("cDeviceSP", "");
                    break;
                default:
                    break;
            }
        } else {
            params.put("cDeviceNet", "unknown");
            params.put("cDeviceSP", NetworkUtil.getSimOperator(context));
        }
        SceneCommand sceneCommand = NetSceneConfig.getSceneHandler();
        if (sceneCommand != null) {
            // cChannelId is omitted entirely when the config object is absent.
            params.put("cChannelId", sceneCommand.getCommand());
        }
        IntRange intRange = NetSceneConfig.getSceneListener();
        if (intRange != null) {
            // cGameId takes the range minimum and cCurrentGameId the maximum; both fall back to 0
            // when the range is absent.
            params.put("cGameId", intRange.getMinValue());
            params.put("cCurrentGameId", intRange.getMaxValue());
        } else {
            params.put("cGameId", 0);
            params.put("cCurrentGameId", 0);
        }
        UrlBuilder urlBuilder = NetSceneConfig.getSceneFactory();
        if (urlBuilder != null) {
            // userId and token come from the builder's base URL and path, and are empty strings
            // without a builder; cSkey is added only when the query is non-empty.
            params.put("userId", urlBuilder.getBaseUrl());
            params.put("token", urlBuilder.getPath());

            String skey = urlBuilder.getQuery();
            if (!TextUtils.isEmpty(skey)) {
                params.put("cSkey", skey);
            }
        } else {
            params.put("userId", "");
            params.put("token", "");
        }
        SceneName sceneName = NetSceneConfig.getSceneReporter();
        if (sceneName != null && !TextUtils.isEmpty(sceneName.getName())) {
            // lang is omitted when no name is configured or the name is empty.
            params.put("lang", sceneName.getName());
        }
        params.put("cSystem", "android");
        params.put("cSystemVersionCode", String.valueOf(Build.VERSION.SDK_INT));
        params.put("cSystemVersionName", Build.VERSION.RELEASE);
        // The current time in milliseconds, so this value differs between requests.
        params.put("cRand", System.currentTimeMillis());
        // Always sent as 1; EncryptedNetScene decompresses only when the response carries the gzip
        // header.
        params.put("cGzip", 1);
        return params;
    }

    /**
     * 业务交互协议参数
     */
    protected abstract Map<String, Object> getRequestParams();

    /**
     * This only adds the scene to the shared queue; the body is not built here.
     */
    public void doScene() {
        NetSceneQueue.getInstance().enqueue(this);
    }

}
