/*
 * Turns network request outcomes into analytics events through BeaconReportUtil. Success and
 * failure build the same parameter map: command, protocol version, current network type and
 * failure code, which is 0 on success. Each outcome is then reported twice, once under a name
 * derived from the command and once under the caller's event name. Decrypt failures send only a
 * fixed error report and ignore their arguments.
 */
package com.tencent.gamehelper_foundation.netscene.report;

import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper_foundation.netscene.NetSceneModule;

import report.beacon.stat.util.BeaconReportUtil;

import java.util.HashMap;
import java.util.Map;

public class BeaconNetSceneReporter implements NetSceneReporter {
    private static Map<String, String> buildRequestParams(String cmd, String apiVersion, int retCode) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", cmd);
        params.put("proto", apiVersion);
        // The network type is read at report time, so it reflects the connection when the request
        // finished, not when it started.
        params.put("net", NetworkUtil.getNetworkType(NetSceneModule.getContext()));
        params.put("fail_code", String.valueOf(retCode));
        return params;
    }

    private static String getBeaconEventByCmd(String cmd) {
        // replaceAll takes a regex, but "/" has no special meaning in one, so each slash becomes
        // an underscore: "user/login" becomes "user_login". A null cmd throws NullPointerException
        // here.
        return cmd.replaceAll("/", "_");
    }

    private static void reportBeacon(String eventName, String cmd, boolean success, long size, long costTime, Map<String, String> params) {
        BeaconReportUtil.reportEvent(getBeaconEventByCmd(cmd), success, costTime, size, params);
        BeaconReportUtil.reportEvent(eventName, success, costTime, size, params);
    }

    @Override
    public void onReportDecryptFailed(String requestName, Map<String, String> map, byte[] sourceData, Throwable throwable) {
        BeaconReportUtil.reportError("decrypt_fail", "107");
    }

    @Override
    public void onReportRequestFailed(String eventName, String apiVersion, String cmd, int retCode, long costTime) {
        // Failed requests always report a size of 0.
        reportBeacon(eventName, cmd, false, 0, costTime, buildRequestParams(cmd, apiVersion, retCode));
    }

    @Override
    public void onReportRequestSuccess(String eventName, String apiVersion, String cmd, long size, long costTime) {
        reportBeacon(eventName, cmd, true, size, costTime, buildRequestParams(cmd, apiVersion, 0));
    }
}
