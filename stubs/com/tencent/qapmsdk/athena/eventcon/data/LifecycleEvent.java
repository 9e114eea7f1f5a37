// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.qapmsdk.athena.eventcon.enums.LifecycleState;

public class LifecycleEvent extends EventData {
    private final LifecycleState state;

    LifecycleEvent(LifecycleState state) {
        this.state = state;
    }

    @Override
    public JSONObject toJson() {
        try {
            json.put("p0", state);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
