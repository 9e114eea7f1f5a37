/*
 * Parses one filter option from JSON.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class FilterItem {
    public int id;//筛选id
    public String name;//筛选项的文字
    public String category;//筛选项所属类别名称
    public boolean select;//是否选中

    /**
     * Returns null for null input; id and name come from cId and cName, category is the caller's
     * name, and select stays false.
     */
    public static FilterItem parse(JSONObject object, String name) {
        if (object == null) {
            return null;
        }
        FilterItem inMemoryItem = new FilterItem();
        inMemoryItem.id = object.optInt("cId");
        inMemoryItem.name = object.optString("cName");
        inMemoryItem.category = name;
        return inMemoryItem;
    }
}
