// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

import java.util.HashMap;

/** Cell data ("cid", "dbm"); this stand-in reads no radio, so the values are empty. */
public class SignalInfoUtil {
    private static final SignalInfoUtil INSTANCE = new SignalInfoUtil();

    public static SignalInfoUtil getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getSignalInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", "");
        map.put("dbm", "");
        return map;
    }
}
