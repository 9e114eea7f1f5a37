/*
 * Holds one depot tab parsed from JSON; missing keys give 0 or an empty string, and a null object
 * gives a blank bean.
 */
package com.tencent.gamehelper.ui.asset.model;

import java.io.Serializable;

import org.json.JSONObject;

public class DepotTabBean implements Serializable {
    public int tabId;
    public String tabName;//仓库名称
    public int count;//仓库中道具总数
    public int rareCnt;//仓库中稀有道具数量

    /**
     * Not set by parseBean; it stays 0 unless a caller assigns it.
     */
    public int bgResId;//背景图资源id

    public static DepotTabBean parseBean(JSONObject itemObject) {
        DepotTabBean bean = new DepotTabBean();
        if (itemObject == null) return bean;
        bean.tabId = itemObject.optInt("tabId");
        bean.tabName = itemObject.optString("tabName");
        bean.count = itemObject.optInt("count");
        bean.rareCnt = itemObject.optInt("rareCnt");
        return bean;
    }
}
