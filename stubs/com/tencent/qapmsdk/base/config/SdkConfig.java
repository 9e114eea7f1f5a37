// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.config;

public class SdkConfig {
    /** Nothing is reported by this stand-in. */
    public static boolean isReportEnabled() {
        return false;
    }
}
