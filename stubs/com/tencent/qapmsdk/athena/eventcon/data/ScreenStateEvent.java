// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.qapmsdk.athena.eventcon.enums.ScreenState;

public class ScreenStateEvent extends EventData {
    private final ScreenState state;

    ScreenStateEvent(ScreenState state) {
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
