/*
 * Holds one coin entry read from a JSON object: its type, two amounts, three image URLs and two
 * optional nested buttons, each giving a title and a jump value. The has-button checks report
 * whether that jump value is non-empty, and CoinsManager uses them before navigating.
 */
package com.tencent.gamehelper.coin;

import android.text.TextUtils;

import org.json.JSONObject;

public class CoinInfo {
    public int type; // 货币类型
    public String name; // 货币名称
    public long num; // 货币数量
    public long otherNum; // 其他数量
    public String iconUrl; // logo图标
    public String leftIconUrl; // 左图标
    public String rightBgUrl; // 右背景图
    public String androidDetailTitle; // 明细标题
    public String androidDetailButton; // 明细跳转
    public String androidGetTitle; // 获取标题
    public String androidGetButton; // 获取跳转

    /**
     * Returns null for null input or when parsing throws. Missing keys become 0 or an empty string
     * through the opt getters. The four button fields stay null when their nested object is
     * absent, which the has-button checks treat as no button.
     */
    public static CoinInfo parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        try {
            CoinInfo ret = new CoinInfo();
            ret.type = item.optInt("type");
            ret.name = item.optString("name");
            ret.num = item.optLong("num");
            ret.otherNum = item.optLong("otherNum");
            ret.iconUrl = item.optString("iconUrl");
            ret.leftIconUrl = item.optString("leftIconUrl");
            ret.rightBgUrl = item.optString("rightBgUrl");

            JSONObject androidDetailButton = item.optJSONObject("androidDetailButton");
            if (androidDetailButton != null) {
                ret.androidDetailTitle = androidDetailButton.optString("title");
                ret.androidDetailButton = androidDetailButton.optString("androidbutton");
            }

            JSONObject androidGetButton = item.optJSONObject("androidGetButton");
            if (androidGetButton != null) {
                ret.androidGetTitle = androidGetButton.optString("title");
                ret.androidGetButton = androidGetButton.optString("androidbutton");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasGetButton() {
        return !TextUtils.isEmpty(androidGetButton);
    }

    public boolean hasDetailButton() {
        return !TextUtils.isEmpty(androidDetailButton);
    }
}
