package com.tencent.gamehelper.webview;

/**
 * Carries one report from the page's JavaScript thread to the web view's thread, where it goes
 * through {@link JsCommonApi#reportModuleLog}.
 */
public class ReportRunnable implements Runnable {

    private final JsCommonApi api;
    private final String commonParams1;
    private final String commonParams2;
    private final String commonParams3;
    private final String commonParams4;
    private final String commonParams5;
    private final String extraJson;
    private final String[] data;
    private final int cType;
    private final int iChannel;
    private final int iSubChannel;
    private final int iModule;
    private final int iSubModule;

    public ReportRunnable(JsCommonApi api, String commonParams1, String commonParams2, String commonParams3,
                          String commonParams4, String commonParams5, String extraJson,
                          String data1, String data2, String data3, String data4, String data5, String data6,
                          String data7, String data8, String data9, String data10, String data11, String data12,
                          int cType, int iChannel, int iSubChannel, int iModule, int iSubModule) {
        this.api = api;
        this.commonParams1 = commonParams1;
        this.commonParams2 = commonParams2;
        this.commonParams3 = commonParams3;
        this.commonParams4 = commonParams4;
        this.commonParams5 = commonParams5;
        this.extraJson = extraJson;
        this.data = new String[]{data1, data2, data3, data4, data5, data6, data7, data8, data9, data10, data11, data12};
        this.cType = cType;
        this.iChannel = iChannel;
        this.iSubChannel = iSubChannel;
        this.iModule = iModule;
        this.iSubModule = iSubModule;
    }

    @Override
    public void run() {
        api.reportModuleLog(commonParams1, commonParams2, commonParams3, commonParams4, commonParams5, extraJson,
                data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10],
                data[11], cType, iChannel, iSubChannel, iModule, iSubModule);
    }
}
