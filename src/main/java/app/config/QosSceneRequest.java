/*
 * Builds the JSON body of a scene request, combining the given scene name with app identity read
 * from LocalTaskManager and device details from the platform build info. All values are captured
 * when the object is constructed, so later changes in the manager do not reach toJson.
 */
package app.config;

import android.os.Build;

import app.localtask.LocalTaskManager;
import app.upload.report.EnqReporter;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class QosSceneRequest {
    private String scene;
    private String openId = LocalTaskManager.getInstance().openId;
    private String version = LocalTaskManager.getInstance().version;;
    private String xid = LocalTaskManager.getInstance().xid;
    private String appId = LocalTaskManager.getInstance().packageName;
    private String gameId = "0";
    private String netProtType;
    private String netAccessType;
    private String accessToken;
    private String manufacturer;
    private String model;
    private String osVersion;
    private String osType;

    public QosSceneRequest(String scene) {
        this.scene = scene;
        netProtType = LocalTaskManager.getInstance().localIp;
        netAccessType = LocalTaskManager.getInstance().netType;
        // accessToken is always sent empty, and gameId is always sent as "0".
        accessToken = "";
        manufacturer = Build.MANUFACTURER;
        model = EnqReporter.getInstance().getModel();
        osVersion = Build.VERSION.RELEASE;
        osType = "android";
    }

    /**
     * Returns the serialized object, or null after logging a JSONException. With org.json, passing
     * a null value to put removes the key, so a null scene or model leaves that key out rather
     * than writing null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("openid", openId);
            json.put("xid", xid);
            json.put("appid", appId);
            json.put("netprottype", netProtType);
            json.put("netaccesstype", netAccessType);
            json.put("accesstoken", accessToken);
            json.put("gameid", gameId);
            json.put("scene", scene);
            json.put("manufacturer", manufacturer);
            json.put("model", model);
            json.put("osversion", osVersion);
            json.put("ostype", osType);
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
            return null;
        }
        return json.toString();
    }
}
