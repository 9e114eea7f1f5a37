/*
 * Reads a switch's id, name and int value from JSON; a missing key leaves 0 or an empty name.
 */
package com.tencent.g4p.gangup.model;

import org.json.JSONObject;

// 开关配置
public class LabelSwitchInfo
{
    public int id;
    public String name;
    public int value;

    public static final int GVOICE_ID = 1;

    public LabelSwitchInfo(JSONObject jsonObject)
    {
        id = jsonObject.optInt("id");
        name = jsonObject.optString("name");
        value = jsonObject.optInt("value");
    }
}
