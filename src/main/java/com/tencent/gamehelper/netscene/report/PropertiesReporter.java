/*
 * Records scene metrics as Properties events in PropertiesStore. Size and result reports become an
 * event named by the proto argument. Decrypt failures become a "decrypt_fail" event carrying up to
 * 2000 characters of the body, the throwable, the scene command and the headers.
 */
package com.tencent.gamehelper.netscene.report;

import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.PropertiesStore;
import com.tencent.gamehelper.netscene.NetSceneConfig;

import java.util.Map;
import java.util.Properties;

public class PropertiesReporter implements SceneReporter {

    @Override
    public void report(String proto, String cmd, String statKey, long size, long costTime) {

        // The cmd argument fills buildProperties' proto slot, so the "proto" property holds cmd
        // and the "cmd" property holds statKey; resultCode 0 marks success.
        PropertiesStore.trackEvent(proto, buildProperties(statKey, costTime, cmd, size, 0));
    }

    @Override
    public void report(String proto, String cmd, String statKey, int resultCode, long costTime) {

        PropertiesStore.trackEvent(proto, buildProperties(statKey, costTime, cmd, 0, resultCode));
    }

    private static Properties buildProperties(String statKey, long costTime, String proto, long size,
                                              int resultCode) {
        char c;
        Properties properties = new Properties();
        properties.put("proto", proto);
        properties.put("cost_time", String.valueOf(costTime));
        properties.put("payload", String.valueOf(size));
        properties.put("cmd", statKey);
        properties.put("net", NetworkUtil2.getNetworkTypeName(NetSceneConfig.getContext()));
        // succ is "true" exactly when resultCode is 0; for example, 404 gives succ=false and
        // fail_code=404.
        if (resultCode == 0) {
            c = (char) 1;
        } else {
            c = (char) 0;
        }
        properties.put("succ", c != 0 ? "true" : "false");
        properties.put("fail_code", String.valueOf(resultCode));
        return properties;
    }


    /**
     * Formats as "[k1=v1, k2=v2]", returning "null" for a null map and "[]" for an empty one;
     * entries follow the map's iteration order.
     */
    private static String mapToString(Map<String, String> map) {
        if (map == null) return "null";
        if (map.size() == 0) return "[]";

        StringBuilder sb = new StringBuilder();
        sb.append('[');

        int i = 0;
        for (Map.Entry<String, String> item : map.entrySet()) {
            sb.append(item.getKey()).append("=").append(item.getValue());
            if (i == map.size() - 1) {
                sb.append(']');
                return sb.toString();
            }
            i++;
            sb.append(", ");
        }

        return sb.toString();
    }

    @Override
    public void report(String proto, Map<String, String> defHeaders, byte[] defBody, Throwable e) {
        Properties properties = PropertiesStore.newProperties();

        // The body is decoded with the platform default charset, and the text is cut to its first
        // 2000 characters; for example, 3500 characters become 2000.
        String content = new String(defBody);
        int max = 2000;
        content = content.substring(0, content.length() > max ? max : content.length());
        properties.setProperty("content", content);

        // String concatenation makes a null throwable the text "null".
        properties.put("throwable", "" + e);
        // The proto argument here holds the scene command passed by EncryptedNetScene.
        properties.put("sceneCmd", String.valueOf(proto));

        if (defHeaders != null) {
            properties.put("headers", mapToString(defHeaders));
        }

        PropertiesStore.trackEvent("decrypt_fail", properties);
    }
}
