// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CountEvent extends EventData {
    private final int count;

    CountEvent(int count) {
        this.count = count;
    }

    @Override
    public JSONObject toJson() {
        try {
            json.put("p0", count);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
