// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

import java.util.HashMap;

/** Cell data ("cid", "dbm"); this stand-in reads no radio, so the values are empty. */
public class CellInfoManager {
    private static final CellInfoManager INSTANCE = new CellInfoManager();

    public static CellInfoManager getInstance() {
        return INSTANCE;
    }

    private volatile boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public HashMap<String, String> getCellInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", "");
        map.put("dbm", "");
        return map;
    }
}
