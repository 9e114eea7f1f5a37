/*
 * Builds the request body for network scenes as a URL-encoded form string. buildCommonParams
 * gathers device, client, account and session fields, and subclasses add their own through
 * getRequestParams. The two maps are merged so that a scene value replaces a common value under
 * the same key. getRequestMap returns the merged map with null values turned into empty strings,
 * while buildRequestDatas turns it into form bytes. doScene passes the scene to SceneCenter for
 * execution.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import android.content.Context;
import android.os.Build;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.PackageInfoUtils;
import com.tencent.common.ui.overlaywindow.RomUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper_foundation.netscene.NetSceneModule;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class BaseNetScene<ResponseDataType> extends ProtocolRequest<byte[],ResponseDataType> {

    /**
     * Each pair is written as key=value and followed by "&".
     */
    public static final String HTTP_REQ_ENTITY_MERGE = "=";
    public static final String HTTP_REQ_ENTITY_JOIN = "&";

    /**
     * Only values are encoded, and entries with a null key or value are skipped. A trailing "&" is
     * always left, and entries appear in the map's iteration order. For example, {a:1, b:"x y"}
     * can give "a=1&b=x+y&". An empty map gives an empty builder.
     */
    public static StringBuilder getFormDataStringBuilder(Map<String, Object> paramsMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> m : paramsMap.entrySet()) {
            String k = m.getKey();
            Object v = m.getValue();
            if ((k != null) && (v != null)) {
                sb.append(k).append(HTTP_REQ_ENTITY_MERGE).append(getUrlEncodeValue(v.toString())).append(
                        HTTP_REQ_ENTITY_JOIN);
            }
        }

        return sb;
    }

    /**
     * A null value is encoded as an empty string. UTF-8 is a required charset in Java, so the
     * catch branch with the platform-default encoder is not expected to run.
     */
    protected static String getUrlEncodeValue(final String value) {
        String s = value;
        if (s == null) {
            s = "";
        }

        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            s = URLEncoder.encode(s);
        }

        return s;
    }

    /**
     * Returns a new map on each call, so callers may add to it freely. cRand is the current time
     * in milliseconds, so it differs between calls.
     */
    protected Map<String, Object> buildCommonParams() {
        Context context = NetSceneModule.getContext();
        Map<String, Object> params = new HashMap<>();

        params.put("cDeviceImei",Util.getQImei());
        params.put("cDeviceMac",
                NetTools.getInstance().getWifiMac());
        params.put("cDevicePPI",
                DeviceUtils.getPpi(context));
        params.put("cDeviceScreenWidth",
                DeviceUtils.getScreenWidth(context));
        params.put("cDeviceScreenHeight",
                DeviceUtils.getScreenHeight(context));
        params.put("cDeviceModel",
                NetTools.getInstance().getBuildModel());
        params.put("cDeviceRom",
                RomUtils.getRomName());
        params.put("cDeviceMem",
                DeviceUtils.getMemorySize());
        // Both ABI fields are joined with a "$" separator.
        params.put("cDeviceCPU", Build.CPU_ABI + "$" + Build.CPU_ABI2);
        params.put("cClientVersionName",
                PackageInfoUtils.getVersionName(context));
        params.put("cClientVersionCode",
                PackageInfoUtils.getVersionCode(context));
        // Only network codes 4 and 10 set cDeviceNet, to "4G" and "WIFI". For any other code the
        // key is left out rather than sent empty.
        int networkType = NetTools.getInstance().getCurrentNetWorkType();
        switch (networkType) {
            case 4:
                params.put("cDeviceNet","4G");
                break;
            case 10:
                params.put("cDeviceNet","WIFI");
                break;
            default:
                break;
        }

        params.put("cDeviceSP",
                "");
        params.put("cChannelId",
                GameTools.getInstance().getOriginalChannel());
        params.put("cGameId",
                20004);
        params.put("cCurrentGameId",
                20004);
        // If either stored value is null, getRequestMap sends it as "" while buildRequestDatas
        // drops the entry from the body.
        params.put("userId",
                ConfigManager.getInstance().getStringConfig("user_id"));
        params.put("token",
                ConfigManager.getInstance().getStringConfig("token"));
        params.put("cSystem",
                "android");
        params.put("cSystemVersionCode",String.valueOf(Build.VERSION.SDK_INT));
        params.put("cSystemVersionName",
                Build.VERSION.RELEASE);
        params.put("cRand",
                System.currentTimeMillis());
        params.put("cGzip", 1);


        return params;
    }

    protected abstract Map<String, Object> getRequestParams();

    /**
     * Hands this scene to SceneCenter to be executed.
     */
    public void doScene() {
        SceneCenter.getInstance().doScene(this);
    }

    @Override
    public Map<String, Object> getRequestMap() {
        // This guards against an override of buildCommonParams that returns null.
        Map<String, Object> result = buildCommonParams();
        if (result == null) {
            result = new HashMap<String, Object>();
        }
        Map<String, Object> scenePrams = getRequestParams();
        if (scenePrams != null) {
            // Only the scene-specific parameters are logged; the common device and session fields
            // are not.
            TLog.info("NetWorkInfo", "Request only 1:" + this.getCmd() + " " + new JSONObject(scenePrams));
            result.putAll(scenePrams);
        }

        // put on a key that is already present does not change the key set, so the loop can
        // replace nulls in place. For example, token=null becomes token="".
        Set<String> keys = result.keySet();
        if (null != keys && !keys.isEmpty()) {
            for (String key : keys) {
                Object value = result.get(key);
                if (value == null) {
                    result.put(key, "");
                }
            }
        }

        return result;
    }

    @Override
    public byte[] buildRequestDatas() {
        Map<String, Object> result = buildCommonParams();
        if (result == null) {
            result = new HashMap<String, Object>();
        }
        // Unlike getRequestMap, null values stay in the map here; getFormDataStringBuilder then
        // skips them.
        Map<String, Object> scenePrams = getRequestParams();
        if (null != scenePrams) {
            result.putAll(scenePrams);
        }
        // When both maps are empty the body is null, not an empty array.
        if (!result.isEmpty()) {
            // getBytes uses the platform charset. Values are already percent-encoded, so only the
            // raw keys depend on it.
            return getFormDataStringBuilder(result).toString().getBytes();
        }else {
            return null;
        }
    }

    /**
     * A response header with this name, matched case-insensitively, makes EncryptNetScene
     * gzip-decompress the decrypted body.
     */
    public static final String GH_ZIP_HEADER = "GH-gzip";

}
