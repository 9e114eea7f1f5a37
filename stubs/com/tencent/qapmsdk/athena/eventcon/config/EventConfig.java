// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.config;

public class EventConfig {
    private static String encryptKey;

    public static String getEncryptKey() {
        return encryptKey;
    }

    public static void setEncryptKey(String key) {
        encryptKey = key;
    }
}
