/*
 * Sends each size or result report as two BeaconHelper user actions, one keyed by statKey with
 * slashes replaced and one keyed by proto. A decrypt failure becomes a fixed "decrypt_fail"
 * failure event.
 */
package com.tencent.gamehelper.netscene.report;

import com.tencent.base.beacon.BeaconHelper;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.netscene.NetSceneConfig;

import java.util.HashMap;
import java.util.Map;

public class StatReporter implements SceneReporter {

    @Override
    public void report(String proto, String cmd, String statKey, long size, long costTime) {
        // The size path reports success with the payload size and fail_code 0.
        reportStat(proto, statKey, true, size, costTime, buildParams(statKey, cmd, 0));
    }

    @Override
    public void report(String proto, String cmd, String statKey, int resultCode, long costTime) {
        // The result-code path reports failure with size 0.
        reportStat(proto, statKey, false, 0, costTime, buildParams(statKey, cmd, resultCode));
    }

    private static void reportStat(String proto, String statKey, boolean success, long size, long
            costTime, Map<String, String> params) {
        BeaconHelper.reportUserAction(toStatKey(statKey), success, costTime, size, params);
        BeaconHelper.reportUserAction(proto, success, costTime, size, params);
    }

    private static String toStatKey(String cmd) {
        // replaceAll takes a regex; "/" has no special meaning, so "user/info" becomes
        // "user_info".
        return cmd.replaceAll("/", "_");
    }

    private static Map<String, String> buildParams(String statKey, String cmd, int resultCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cmd", statKey);
        // The "cmd" parameter holds statKey and the "proto" parameter holds the cmd argument.
        params.put("proto", cmd);
        params.put("net", NetworkUtil2.getNetworkTypeName(NetSceneConfig.getContext()));
        params.put("fail_code", String.valueOf(resultCode));
        return params;
    }

    @Override
    public void report(String url, Map<String, String> defHeaders, byte[] defBody, Throwable e) {
        // All arguments are ignored; only a fixed event name and code are sent.
        BeaconHelper.reportFailure("decrypt_fail", "107");
    }
}
