// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.util;

public class ProcessUtil {
    public static boolean isMainProcess() {
        return true;
    }
}
