/*
 * Holds ICMP probe settings (packet count, interval between sends and socket timeout) with
 * defaults of 1, 50 and 500. parseJson overrides whichever of them are present.
 */
package app.config;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

//用于icmp探测的相关配置
@SuppressWarnings("all")
public class IcmpConfig {
    //发送数据包数
    private int sendCount = 1;

    //two times interval
    private int sendInterval = 50;

    //max time 500 ms
    private int soTimeout = 500;

    //返回sendCount值
    public int getSendCount() {
        return sendCount;
    }

    //返回sendInterval值
    public int getSendInterval() {
        return sendInterval;
    }

    //返回soTimeout值
    public int getSoTimeout() {
        return soTimeout;
    }

    //用于解析json数据
    public boolean parseJson(JSONObject icmpJson) {
        // Values are read as strings and converted with Integer.parseInt, so "800" and 800 both
        // give 800. Returns true once parsing ends, even if no key was present, and false on a
        // JSONException, with keys read before it already applied.
        try {
            if (icmpJson.has("soTimeout")) {
                soTimeout = Integer.parseInt(icmpJson.getString("soTimeout"));
            }
            if (icmpJson.has("sendCount")) {
                sendCount = Integer.parseInt(icmpJson.getString("sendCount"));
            }
            if (icmpJson.has("sendInterval")) {
                sendInterval = Integer.parseInt(icmpJson.getString("sendInterval"));
            }
            if (icmpJson.has("freq")) {
                Integer.parseInt(icmpJson.getString("freq"));
            }
            return true;
        } catch (JSONException e) {
            Logger2.error("ENQSDK", "[IcmpConfig.parseJson]\n" + e.toString());
            return false;
        }
    }
}
