// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.data;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeEvent extends EventData {
    private final String from;
    private final String to;
    private final int moveNum;

    SwipeEvent(String from, String to, int moveNum) {
        this.from = from;
        this.to = to;
        this.moveNum = moveNum;
    }

    @Override
    public JSONObject toJson() {
        try {
            json.put("p0", from);
            json.put("p1", to);
            json.put("p2", moveNum);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
