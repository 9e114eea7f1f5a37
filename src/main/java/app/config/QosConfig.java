/*
 * Holds QoS detection settings read from a JSON control config, with defaults for absent keys, and
 * checks them against fixed ranges; callers use the getters after parseConfig reports success.
 */
package app.config;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class QosConfig {
    private String securityTokenUrl = "";
    private String qosType = "";
    private boolean detect = false;
    private int detectFreq = 1000;
    private int detectDuration = 5000;
    private int detectTimeout = 200;

    public int getDetectDuration() {
        return detectDuration;
    }

    public int getDetectFreq() {
        return detectFreq;
    }

    public int getDetectTimeout() {
        return detectTimeout;
    }

    public String getQosType() {
        return qosType;
    }

    public String getSecurityTokenUrl() {
        return securityTokenUrl;
    }

    public boolean isDetect() {
        return detect;
    }

    /**
     * Returns true only when qosType is present and all three timing values fall in range. Missing
     * timing keys keep their current values, while securityTokenUrl is reset to a built-in default
     * on every call. On failure, any fields already assigned stay changed.
     */
    public boolean parseConfig(JSONObject jsonObject){
        securityTokenUrl = "http://qos.189.cn/qos-api/getToken?appid=YOUR_APP_ID";
        try{
            if(jsonObject.has("securityTokenUrl")){
                securityTokenUrl = jsonObject.getString("securityTokenUrl");
            }
            if(jsonObject.has("detect")){
                detect = jsonObject.getBoolean("detect");
            }
            if(jsonObject.has("detectFreq")){
                detectFreq = jsonObject.getInt("detectFreq");
            }
            if(jsonObject.has("detectDuration")){
                detectDuration = jsonObject.getInt("detectDuration");
            }
            if(jsonObject.has("detectTimeout")){
                detectTimeout = jsonObject.getInt("detectTimeout");
            }
            if(jsonObject.has("detectSync")){
                jsonObject.getInt("detectSync");
            }
            // qosType is required: getString throws when it is missing, so the catch below returns
            // false.
            qosType = jsonObject.getString("qosType");
            // Allowed ranges are freq 5 to 2000, timeout 100 to 1000 and duration 5 to 60000; the
            // defaults of 1000, 200 and 5000 pass.
            if(detectFreq > 2000 || detectFreq < 5 ||
              detectTimeout < 100 || detectTimeout > 1000 ||
              detectDuration < 5|| detectDuration > 60000){
                Logger2.error("ENQSDK", "云控参数错误");
                return false;
            }
            return true;
        }catch (JSONException e){
            Logger2.error("ENQSDK", e.toString());
            return false;
        }
    }
}
