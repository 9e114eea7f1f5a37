// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.device;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts the few device facts Build exposes; the other sections are left empty. */
class DeviceInfoCollector {
    DeviceInfoCollector putBasicInfo(JSONObject json) {
        try {
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
        } catch (JSONException ignore) {
        }
        return this;
    }

    DeviceInfoCollector putSystemInfo(JSONObject json) {
        try {
            json.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException ignore) {
        }
        return this;
    }

    DeviceInfoCollector putScreenInfo(Context context, JSONObject json) {
        return this;
    }

    DeviceInfoCollector putMemoryInfo(Context context, JSONObject json) {
        return this;
    }

    DeviceInfoCollector putCpuInfo(JSONObject json) {
        return this;
    }

    DeviceInfoCollector putStorageInfo(JSONObject json) {
        return this;
    }

    DeviceInfoCollector putGpuInfo(JSONObject json) {
        return this;
    }

    DeviceInfoCollector putKernelInfo(JSONObject json) {
        return this;
    }

    DeviceInfoCollector putExtraInfo(JSONObject json) {
        return this;
    }
}
