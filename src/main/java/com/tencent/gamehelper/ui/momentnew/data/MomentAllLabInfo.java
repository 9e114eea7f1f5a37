/*
 * Parses one lab's id and name from JSON; null input gives null, and missing keys give 0 and an
 * empty string.
 */
package com.tencent.gamehelper.ui.momentnew.data;

import org.json.JSONObject;

/**
 * 游戏列表所有标签信息 model
 */

public class MomentAllLabInfo {
    public int id; //ID

    public String name; //Lab名称

    public static MomentAllLabInfo parse(JSONObject object){
        if (object == null){
            return null;
        }
        MomentAllLabInfo info = new MomentAllLabInfo();
        info.id = object.optInt("id");
        info.name = object.optString("name");
        return info;
    }
}
