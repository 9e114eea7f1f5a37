/*
 * Zoom event data that holds the start and end points of two touches as strings and writes them to
 * the JSON keys p0 to p3.
 */
package com.tencent.qapmsdk.athena.eventcon.data;

import com.tencent.qapmsdk.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缩放事件
 */

public class ZoomEvent extends EventData
{
    private String startA;
    private String endA;
    private String startB;
    private String endB;

    ZoomEvent(String startA, String endA, String startB, String endB)
    {
        this.startA = startA;
        this.endA = endA;
        this.startB = startB;
        this.endB = endB;
    }

    @Override
    public JSONObject toJson()
    {
        try
        {
            // EventFactory.createZoomEvent formats each point as "x,y", so a first touch moving
            // from (1,2) to (5,6) gives startA "1,2" and endA "5,6".
            json.put("p0", startA);
            json.put("p1", endA);
            json.put("p2", startB);
            json.put("p3", endB);
        }catch (JSONException e)
        {
            Logger.INSTANCE.exception("QAPM_athena_UiActionDataZoom", e);
            return null;
        }
        return json;
    }
}
