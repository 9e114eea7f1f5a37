/*
 * Collects device and session attributes at construction and merges them with a caller-supplied
 * map of local state. The attributes are the OS release, brand, a model from EnqReporter, mobile
 * type, root flag, package name, and the open id and xid from LocalTaskManager. toJson serializes
 * everything into one flat JSON object for the cloud. It reads the local IP and network type from
 * LocalTaskManager at call time rather than at construction.
 */
package app.config;

import android.os.Build;

import app.localtask.LocalTaskManager;
import app.upload.report.EnqReporter;

import com.belmeno.tgpatask.transceivertool.util.DeviceUtil;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

//设备信息类主要用于构建设备相关数据传递给cloud
@SuppressWarnings("all")
public class DeviceInfoBuilder {
    private String osVersion;
    private String osType;
    private String brand;
    private String model;
    private String mobileType;
    private String appId;
    private String openId;
    private String xid;
    //本地状态信息
    private HashMap<String, String> extraParams;

    private String isRoot;

    /**
     * The map is stored by reference, so entries the caller changes later still show up when
     * toJson runs.
     */
    public DeviceInfoBuilder(HashMap<String, String> localInfo) {
        osVersion = Build.VERSION.RELEASE;
        osType = "android";
        brand = Build.BRAND;
        model = EnqReporter.getInstance().getModel();
        mobileType = String.valueOf(DeviceUtil.getMobileType());
        isRoot = String.valueOf(DeviceUtil.isRooted());
        appId = LocalTaskManager.getInstance().getContext().getPackageName();
        extraParams = localInfo;
        openId = LocalTaskManager.getInstance().openId;
        xid = LocalTaskManager.getInstance().xid;
    }

    //对自身设备相关信息进行序列化并返回
    public String toJson() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("ostype", osType);
            //先填充自定义的extra中非空的字段
            JSONObject extra = new JSONObject(extraParams);
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!extra.isNull(key)) {
                    deviceInfo.put(key, extra.getString(key));
                }
            }
            //再按Map逐项填充一次
            for (String key : extraParams.keySet()) {
                // A key whose map value is null is put with null, which org.json treats as
                // removing the key, so such keys end up absent even after the first loop added
                // nothing for them.
                deviceInfo.put(key, extraParams.get(key));
            }
            //以下字段最后填充，不会被extra覆盖
            deviceInfo.put("osversion", osVersion);
            deviceInfo.put("brand", brand);
            deviceInfo.put("model", model);
            deviceInfo.put("mobiletype", mobileType);
            deviceInfo.put("isroot", isRoot);
            deviceInfo.put("openid", openId);
            deviceInfo.put("xid", xid);
            deviceInfo.put("appid", appId);
            // netprottype carries LocalTaskManager's localIp and netaccesstype its netType, both
            // read at each call.
            deviceInfo.put("netprottype", LocalTaskManager.getInstance().localIp);
            deviceInfo.put("netaccesstype", LocalTaskManager.getInstance().netType);
        } catch (JSONException e) {
            Logger2.error("ENQSDK",e.toString());
            // A JSON error yields null rather than a partial object, so callers must handle null.
            return null;
        }
        return deviceInfo.toString();
    }
}
