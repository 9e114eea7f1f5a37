/*
 * Answers a device-information query. The JSON arguments name a key, and the task fetches the
 * matching value: device ids, a phone number, a decoded config entry, build fields, or an adapter
 * result for a SIM slot. It answers through the bridge's callback-type variants of doCallback and
 * doCallbackError. Each lookup catches its own exception and turns it into an error message
 * instead of a value, and the key, value and feature number are logged after the answer.
 */
package netmonitor;

import android.os.Build;

import java.util.ArrayList;

import org.json.JSONObject;

class GetInfoTask implements Runnable {
    final JsBridge bridge;
    final String argsJson;
    final String methodName;
    final String sessionId;
    final String callbackId;
    final int callbackType;

    GetInfoTask(JsBridge bridge, String argsJson, String methodName, String sessionId, String callbackId, int callbackType) {
        this.bridge = bridge;
        this.argsJson = argsJson;
        this.methodName = methodName;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
        this.callbackType = callbackType;
    }

    @Override // java.lang.Runnable
    public void run() {
        String errMsg = null;
        // id of the requested info, only used in the feature log below
        int feature = 0;
        String key;
        int simSlot;
        // Empty arguments leave key null, so the check below rejects the call.
        if (!StringUtil.isEmpty(this.argsJson)) {
            key = null;
            try {
                JSONObject json = new JSONObject(this.argsJson);
                key = json.getString("key");
                // simplot is read as text and then parsed, and a missing or non-numeric value
                // throws, which sets simSlot to 0 while keeping a key already read.
                // {"key":"imsi","simplot":"1"} gives slot 1. If key itself is missing, getString
                // throws first and key stays null.
                simSlot = Integer.valueOf(json.optString("simplot")).intValue();
            } catch (Exception e) {
                simSlot = 0;
            }
        } else {
            simSlot = 0;
            key = null;
        }
        if (StringUtil.isEmpty(key)) {
            KcLog.log("kc_test", "invoke " + this.methodName + ", argument key must be set");
            // This error overload takes session id, callback id and callbackType rather than a
            // method name.
            this.bridge.doCallbackError(this.sessionId, this.callbackId, this.callbackType, "invoke " + this.methodName + ", argument key must be set");
            return;
        }
        String value;
        if (key.equals("imei")) {
            try {
                value = DeviceIdUtil.getImei(ConfigManager.getAppContext());
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else if (key.equals("guid")) {
            feature = 1;
            try {
                value = SharkClient.getSharkKey();
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else if (key.equals("phone_number")) {
            feature = 2;
            try {
                value = DeviceIdUtil.getPhoneNumber(ConfigManager.getAppContext());
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else if (key.equals("lc")) {
            feature = 3;
            try {
                value = ConfigDecoder.decode(ConfigManager.getRawConfig("lc"));
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else if (key.equals("android_os_build_model")) {
            feature = 4;
            try {
                value = Build.MODEL;
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else if (key.equals("android_os_build_brand")) {
            feature = 6;
            try {
                value = Build.BRAND;
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else if (key.equals("android_os_build_version_release")) {
            feature = 5;
            try {
                value = Build.VERSION.RELEASE;
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else if ("imsi".equals(key)) {
            feature = 6;
            try {
                // The adapter result for code 1007 and the parsed slot is cast to String; a failed
                // cast is caught like any other exception.
                value = (String) AdapterBridge.getInstance().getAdapterResult(1007, simSlot);
            } catch (Exception e) {
                errMsg = e.getMessage();
                value = null;
            }
        } else {
            // An unknown key is answered as an error, not as an empty value.
            feature = 99;
            errMsg = "unsupported key: " + key;
            value = null;
        }
        if (errMsg != null) {
            KcLog.log("kc_test", "[w_v]getInfo(), key: " + key + " err_msg: " + errMsg);
            this.bridge.doCallbackError(this.sessionId, this.callbackId, this.callbackType, errMsg);
        } else {
            KcLog.log("kc_test", "[w_v]getInfo(), key: " + key + " value: " + value);
            // A lookup that succeeded but returned null is answered as an empty string rather than
            // as an error.
            if (value == null) {
                value = "";
            }
            JsBridge.doCallback(this.bridge, this.sessionId, this.callbackId, this.callbackType, value);
        }
        // Runs after both success and error answers; value is null whenever errMsg was set.
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(feature));
        KcLog.log("kc_test", "[w_v][wv_feature]getInfo()|key: " + key + "|value: " + value + "|feature intValues: " + arrayList);
    }
}
