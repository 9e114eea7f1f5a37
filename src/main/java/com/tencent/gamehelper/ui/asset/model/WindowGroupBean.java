/*
 * Parses a recursive showcase or depot tree. Each group's "items" array holds either nested groups
 * or plain items. parseBean decides which by checking whether the first element has a "tabId" key.
 * It then fills groupList through recursive parseBean calls or fills itemList through
 * WindowItemBean.parseBean. For each group only one of the two lists is set and the other stays
 * null.
 */
package com.tencent.gamehelper.ui.asset.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 橱窗(仓库)分组
 */
public class WindowGroupBean implements Serializable{
    public String tabId;
    public String tabName;//橱窗(仓库)分组名
    public int count;
    public List<WindowItemBean> itemList;//当前分组道具列表
    public List<WindowGroupBean> groupList;//仓库分组列表

    private static boolean isGroupData(JSONArray dataArray) {
        // Only element 0 is checked, and that one answer decides how the whole array is parsed.
        return dataArray.optJSONObject(0).has("tabId");
    }

    public static WindowGroupBean parseBean(JSONObject itemObject) {
        WindowGroupBean bean = new WindowGroupBean();
        if (itemObject == null) return bean;
        bean.tabId = itemObject.optString("tabId");
        bean.tabName = itemObject.optString("tabName");
        // 当前橱窗(仓库)为分组数据或道具列表
        JSONArray dataArray = itemObject.optJSONArray("items");
        // An empty or missing array returns early with count 0 and both lists null.
        if (dataArray == null || dataArray.length() <= 0) {
            bean.count = 0;
            return bean;
        }
        // count is the number of array entries, whether they are subgroups or items.
        bean.count = dataArray.length();
        if (isGroupData(dataArray)) {
            parseGroupData(bean, dataArray);
        } else {
            parseItemData(bean, dataArray);
        }
        return bean;
    }

    private static void parseGroupData(WindowGroupBean bean, JSONArray dataArray) {
        bean.groupList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject arrayItem = dataArray.optJSONObject(i);
            // Recursion: each subgroup may itself hold subgroups or items, to any depth the JSON
            // has.
            WindowGroupBean group = parseBean(arrayItem);
            bean.groupList.add(group);
        }
    }

    private static void parseItemData(WindowGroupBean bean, JSONArray dataArray) {
        bean.itemList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject arrayItem = dataArray.optJSONObject(i);
            WindowItemBean windowItem = WindowItemBean.parseBean(arrayItem);
            bean.itemList.add(windowItem);
        }
    }
}
