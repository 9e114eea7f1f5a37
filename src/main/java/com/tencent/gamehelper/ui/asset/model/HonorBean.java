/*
 * Holds the player's honor summary: highest rank, ace hero or weapon, favorite, and three weapon
 * categories, each with a count, name and icon. parseBean copies every field from a key of the
 * same name. DepotShareBean uses it for the share view and reads the six icon fields in
 * getAllImageUrl.
 */
package com.tencent.gamehelper.ui.asset.model;

import java.io.Serializable;

import org.json.JSONObject;

public class HonorBean implements Serializable {
    // 当前最高段位
    public String highestDivUrl;//段位图标
    public String highestDivName;//段位名称
    /**
     * Kept as a string, not a number, exactly as the server sends it.
     */
    public String highestDivTimes;//段位时间
    public String highestDivClass;//星级

    // 王牌英雄/武器
    public int wangpaiLevel;//王牌等级
    public String wangpaiName;//名字
    public String wangpaiIcon;//图标
    public String wangpaiLevelName;

    public int likeTimes;//爱好出场
    public String likeIcon;//爱好图标

    public int zywpTimes;//自研武器场次
    public String zywpName;//自研武器名称
    public String zywpIcon;//自研武器图标

    public int cqwpTimes;//传奇武器场次
    public String cqwpName;//传奇武器名称
    public String cqwpIcon;//传奇武器图标

    public int jswpTimes;//巨神武器场次
    public String jswpName;//巨神武器名称
    public String jswpIcon;//巨神武器图标

    /**
     * For a non-null object, optString turns a missing key into an empty string, so icon URLs may
     * be empty. For null input every string stays null and every count 0.
     */
    public static HonorBean parseBean(JSONObject itemObject) {
        HonorBean bean = new HonorBean();
        if (itemObject == null) return bean;
        bean.highestDivUrl = itemObject.optString("highestDivUrl");
        bean.highestDivName = itemObject.optString("highestDivName");
        bean.highestDivTimes = itemObject.optString("highestDivTimes");
        bean.highestDivClass = itemObject.optString("highestDivClass");
        // The only numeric field in the ace group; its display text arrives separately as
        // wangpaiLevelName.
        bean.wangpaiLevel = itemObject.optInt("wangpaiLevel");
        bean.wangpaiName = itemObject.optString("wangpaiName");
        bean.wangpaiIcon = itemObject.optString("wangpaiIcon");
        bean.wangpaiLevelName = itemObject.optString("wangpaiLevelName");
        bean.likeTimes = itemObject.optInt("likeTimes");
        bean.likeIcon = itemObject.optString("likeIcon");
        bean.zywpTimes = itemObject.optInt("zywpTimes");
        bean.zywpName = itemObject.optString("zywpName");
        bean.zywpIcon = itemObject.optString("zywpIcon");
        bean.cqwpTimes = itemObject.optInt("cqwpTimes");
        bean.cqwpName = itemObject.optString("cqwpName");
        bean.cqwpIcon = itemObject.optString("cqwpIcon");
        bean.jswpTimes = itemObject.optInt("jswpTimes");
        bean.jswpName = itemObject.optString("jswpName");
        bean.jswpIcon = itemObject.optString("jswpIcon");
        return bean;
    }
}
