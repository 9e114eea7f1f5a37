// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.meta;

import org.json.JSONObject;

public class LooperMeta {
    private JSONObject looperParams;

    public JSONObject getLooperParams() {
        return looperParams;
    }

    @Override
    public String toString() {
        return "LooperMeta(looperParams=" + looperParams + ")";
    }
}
