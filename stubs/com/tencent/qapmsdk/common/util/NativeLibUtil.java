// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.util;

public class NativeLibUtil {
    public static boolean loadLibrary(String soName) {
        try {
            System.loadLibrary(soName);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
