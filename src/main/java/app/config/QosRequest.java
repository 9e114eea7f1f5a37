/*
 * Builds the JSON body of a QoS request from device and session details plus round-trip samples
 * for each address. Most identity fields are copied from the LocalTaskManager singleton when the
 * object is created, while signal, local IP and token values are fetched again each time toJson
 * runs. Each target's raw sample string becomes a number array, an average rtt and a loss ratio.
 * The loss ratio is measured against the sample count implied by the configured duration and
 * frequency.
 */
package app.config;

import android.os.Build;

import app.localtask.LocalTaskManager;
import app.ping.QosManager;
import app.upload.report.EnqReporter;

import com.belmeno.tgpatask.transceivertool.util.CellInfoUtil;
import com.belmeno.tgpatask.transceivertool.util.DeviceUtil;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosRequest {
    private ArrayList<String> ipList;
    private ArrayList<String> rawDataList;
    private ArrayList<String> exterDataList;
    /**
     * Field initializers run before the constructor body, so these read the singleton's state at
     * construction time.
     */
    private String openId = LocalTaskManager.getInstance().openId;
    private String version = LocalTaskManager.getInstance().version;;
    private String xid = LocalTaskManager.getInstance().xid;
    private String appId = LocalTaskManager.getInstance().packageName;
    private String netProtType = LocalTaskManager.getInstance().localIp;
    private String netAccessType = LocalTaskManager.getInstance().netType;
    private String qosType;
    private JSONObject qosParam = new JSONObject();
    private String model = EnqReporter.getInstance().getModel();
    private String brand = Build.BRAND;
    private String osVersion = Build.VERSION.RELEASE;
    private String osType;
    private String mobileType;
    private String rootFlag;

    public QosRequest(ArrayList<String> ipList, ArrayList<String> rawDataList, ArrayList<String> exterDataList) {
        // Overrides the version taken from LocalTaskManager by the field initializer.
        version = "1.1.1.1";
        mobileType = String.valueOf(DeviceUtil.getMobileType());
        rootFlag = String.valueOf(DeviceUtil.isRooted());
        osType = "android";
        this.ipList = ipList;
        this.rawDataList = rawDataList;
        this.exterDataList = exterDataList;
        qosType = LocalTaskManager.getInstance().getControlConfig().getQosConfig().getQosType();
        try {
            // Timestamp and nonce are fixed once per request object; if either call throws, the
            // error is only printed and qosParam may lack those keys.
            qosParam.put("mdatetime", QosManager.getInstance().getTimestamp());
            qosParam.put("nonce", QosManager.getInstance().getRequestId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the serialized body, or null when a JSONException occurs; ipList must be non-null,
     * since it is iterated unconditionally.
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
            json.put("model", model);
            json.put("brand", brand);
            json.put("mobiletype", mobileType);
            json.put("isroot", rootFlag);
            json.put("osversion", osVersion);
            json.put("ostype", osType);
            // Signal info is fetched fresh on each toJson call, and dbm and cid come from two
            // separate lookups.
            json.put("dbm", CellInfoUtil.getInstance().getSignalInfo().get("dbm"));
            json.put("cid", CellInfoUtil.getInstance().getSignalInfo().get("cid"));
            json.put("srcIp", NetUtil.getLocalIpAddress());
            json.put("srcPublicIp", LocalTaskManager.getInstance().cloudUrl);
            json.put("srcIpv6", "");
            json.put("deviceId", "");
            json.put("phoneNum", "");
            json.put("ctccToken", QosManager.getInstance().getResult());
            json.put("qosType", qosType);
            json.put("qosParam", qosParam);

            JSONArray ips = new JSONArray();
            for(String ip:ipList){
                ips.put(ip);
            }
            json.put("ip", ips);

            if(rawDataList != null){
                JSONArray netData = new JSONArray();
                // Entries are paired by index, and the loop stops at the shorter list, so extra
                // samples or addresses are dropped.
                for(int index = 0; index < rawDataList.size() && index < ipList.size(); index++) {
                    JSONObject data = new JSONObject();
                    JSONArray rawData = new JSONArray();
                    String rawDataWithSample = rawDataList.get(index);
                    float sum = 0;
                    int size = 0;
                    // Samples are separated by semicolons, and empty pieces, such as those from a
                    // trailing separator, are skipped. A piece that is not a number throws
                    // NumberFormatException, which the JSONException handler does not catch.
                    String[] split = rawDataWithSample.split(";");
                    for (String rtt : split) {
                        if(rtt.length() >= 1) {
                            sum += Float.parseFloat(rtt);
                            rawData.put(Float.parseFloat(rtt));
                            size ++;
                        }
                    }
                    // expected number of samples: detection duration divided by detection frequency
                    int totalCount = LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectDuration() / LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectFreq();
                    // Integer division applies: a duration of 5000 with a freq of 1000 gives 5
                    // expected samples, and with three valid samples loss is 1 - 3/5 = 0.4. When
                    // duration is below freq, the count is 0 and loss is omitted.
                    if(totalCount > 0) {
                        data.put("loss", String.valueOf(1 - size / (float) totalCount));
                    }
                    // rtt is the mean of the valid samples; for example, "12;14;;16" gives 42 / 3
                    // = 14. With no valid samples, the key is left out.
                    if(size > 0) {
                        data.put("rtt", String.valueOf(sum / size));
                    }
                    data.put("rawData", rawData);
                    data.put("duration", String.valueOf(LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectDuration()));
                    data.put("freq", String.valueOf(LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectFreq()));
                    data.put("ip", ipList.get(index));
                    netData.put(data);
                }
                json.put("netData", netData);
            }
            if(exterDataList != null){
                JSONArray exterData = new JSONArray();
                json.put("exterData", exterData);
            }
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
            return null;
        }
        return json.toString();
    }
}
