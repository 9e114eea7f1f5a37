/*
 * Parses one filter category from JSON, building its FilterItem list from catList with each item
 * tagged by the category name.
 */
package com.tencent.gamehelper.ui.region.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterCate {
    public String name;
    public int isSelM;//是否多选
    public List<FilterItem> filterList;

    /**
     * Returns null for null input. Otherwise filterList is never null, stays empty when catList is
     * absent, and gets a null entry for any catList element that is not an object.
     */
    public static FilterCate parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        FilterCate cate = new FilterCate();
        cate.name = object.optString("name");
        cate.isSelM = object.optInt("isSelM");
        cate.filterList = new ArrayList<>();
        JSONArray catList = object.optJSONArray("catList");
        if (catList != null && catList.length() > 0) {
            for (int i = 0; i < catList.length(); i++) {
                JSONObject obj = catList.optJSONObject(i);
                FilterItem filterItem = FilterItem.parse(obj, cate.name);
                cate.filterList.add(filterItem);
            }
        }
        return cate;
    }
}
