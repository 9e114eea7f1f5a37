/*
 * Holds one showcase or depot item parsed from JSON; a null object gives a bean with null strings
 * and zero numbers.
 */
package com.tencent.gamehelper.ui.asset.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 橱窗(仓库)道具
 */
public class WindowItemBean implements Serializable{
    public int itemId;
    public String itemName;//道具名称
    public String imageUrl;//道具图片url
    public int quality;//道具品质
    public int time;// 时间
    public int level;//等级
    public String subType;//类型
    public int roleIcon;//绑角

    public static WindowItemBean parseBean(JSONObject itemObject) {
        WindowItemBean bean = new WindowItemBean();
        if (itemObject == null) return bean;
        // A missing key gives an empty string here, which then goes into
        // DepotShareBean.getAllImageUrl unchanged.
        bean.imageUrl = itemObject.optString("imageUrl");
        bean.itemName = itemObject.optString("itemName");
        bean.itemId = itemObject.optInt("itemId");
        bean.quality = itemObject.optInt("quality");
        bean.time = itemObject.optInt("time");
        bean.level = itemObject.optInt("level");
        bean.subType = itemObject.optString("subType");
        // Stored as an int, not a URL, unlike imageUrl.
        bean.roleIcon = itemObject.optInt("roleIcon");
        return bean;
    }
}
