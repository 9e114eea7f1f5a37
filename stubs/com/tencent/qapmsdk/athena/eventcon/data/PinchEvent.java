// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PinchEvent extends EventData {
    private final String startA;
    private final String endA;
    private final String startB;
    private final String endB;
    private final int moveNum;

    PinchEvent(String startA, String endA, String startB, String endB, int moveNum) {
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
        this.moveNum = moveNum;
    }

    @Override
    public JSONObject toJson() {
        try {
            json.put("p0", startA);
            json.put("p1", endA);
            json.put("p2", startB);
            json.put("p3", endB);
            json.put("p4", moveNum);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}
