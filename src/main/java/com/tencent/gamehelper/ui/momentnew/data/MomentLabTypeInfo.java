/*
 * Parses one lab category: its title and the lab objects under the JSON key "list", which
 * MomentAllTypeLabItemAdapter later flattens into rows.
 */
package com.tencent.gamehelper.ui.momentnew.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *全部分类标签 model
 */

public class MomentLabTypeInfo {

    public String title;

    /**
     * Starts empty, so a missing or empty "list" still leaves labs non-null and empty.
     */
    public ArrayList<MomentAllLabInfo> labs = new ArrayList<>(0);

    public int typeNum = 0;

    public static MomentLabTypeInfo parse(JSONObject object){
        if (object == null){
            return null;
        }
        MomentLabTypeInfo labInfo = new MomentLabTypeInfo();
        labInfo.title = object.optString("title");
        //labs list解析
        JSONArray array = object.optJSONArray("list");
        if (array != null && array.length() > 0){
            MomentAllLabInfo info;
            for (int i = 0; i < array.length(); i++){
                // Entries that are not JSON objects are stored as null, because optJSONObject
                // returns null for them and MomentAllLabInfo.parse then returns null.
                info = MomentAllLabInfo.parse(array.optJSONObject(i));
                labInfo.typeNum = i;
                labInfo.labs.add(info);
            }
        }
        return labInfo;
    }
}
