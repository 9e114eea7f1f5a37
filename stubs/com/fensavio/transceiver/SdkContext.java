// Stand-in for SdkContext of the transceiver (network-diagnosis task) SDK the app's older SysLogTask copy is written against (com.fensavio.transceiver), which is not served:
// the facts the SDK reports with each task. Nothing in the app initialises this SDK, so they stay
// empty.
package com.fensavio.transceiver;

public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    public volatile String networkType = "";
    public volatile String clientAddress = "";
    private volatile String baseDir = "";

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    /** The folder the SDK keeps its files under. */
    public String getBaseDir() {
        return baseDir;
    }
}
