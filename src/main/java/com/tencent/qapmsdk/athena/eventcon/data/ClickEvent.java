/*
 * Click event data that holds the start and end points as strings and writes them to the JSON keys
 * p0 and p1.
 */
package com.tencent.qapmsdk.athena.eventcon.data;

import com.tencent.qapmsdk.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击事件
 */
public class ClickEvent extends EventData
{
    private String from;
    private String to;

    ClickEvent(String from, String to)
    {
        this.from = from;
        this.to = to;
    }

    @Override
    public JSONObject toJson()
    {
        try
        {
            // Fills the inherited json, so repeated calls return one shared instance; EventFactory
            // passes points formatted like "10,20".
            json.put("p0", from);
            json.put("p1", to);
        }catch (JSONException e)
        {
            Logger.INSTANCE.exception("QAPM_athena_UiActionDataClick", e);
            return null;
        }
        return json;
    }
}
