// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.meta;

import org.json.JSONObject;

public class LooperMeta {
    private JSONObject looperParams;

    public LooperMeta() {
    }

    public LooperMeta(JSONObject looperParams) {
        this.looperParams = looperParams;
    }

    public JSONObject getLooperParams() {
        return looperParams;
    }

    public void setLooperParams(JSONObject looperParams) {
        this.looperParams = looperParams;
    }
}
