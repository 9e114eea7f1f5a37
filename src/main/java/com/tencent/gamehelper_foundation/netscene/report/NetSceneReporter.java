package com.tencent.gamehelper_foundation.netscene.report;

import java.util.Map;

/**
 * 网络请求数据上报
 */
public interface NetSceneReporter {

    /**
     * 当有解密失败的情况时会调用此方法
     */
    public void onReportDecryptFailed(String requestName, Map<String, String> map, byte[] sourceData, Throwable throwable);

    /**
     * 当网络请求失败时会调用此方法
     */
    public void onReportRequestFailed(String eventName, String apiVersion, String cmd, int retCode, long costTime);

    /**
     * 当网络请求成功时会调用此方法
     */
    public void onReportRequestSuccess(String eventName, String apiVersion, String cmd, long size, long costTime);
}
