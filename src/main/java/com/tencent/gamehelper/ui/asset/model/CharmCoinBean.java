/*
 * Turns one JSON object into the player's currency balances, an optional collection level record
 * and a list of per-season charm entries. parseBean copies the flat counters with optInt, so a
 * missing key becomes 0. It builds CollectData only when a "collectData" object is present, then
 * calls parseCharmData. parseCharmData reads the nested "charms" object, fills totalCharm, parses
 * each season entry and sorts them by season id, highest first. A null input gives a bean with
 * every counter 0, collectData null and an empty season list.
 */
package com.tencent.gamehelper.ui.asset.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CharmCoinBean {
    public int ticket;//券
    public int diamond;//钻石
    public int itemCoin;//游戏币
    public int gold;
    public int totalCharm;//总魅力值
    public int universalScore;//通用积分
    public int ironCoin;//钢铁币
    public int luckyCoin;//幸运币
    public CollectData collectData;//资料库等级和进度数据
    /**
     * Created once per bean and only appended to by parseCharmData, so it is never null.
     */
    public final List<SeasonCharmBean> seasonCharmBeans = new ArrayList<>();

    public static CharmCoinBean parseBean(JSONObject itemObject) {
        CharmCoinBean bean = new CharmCoinBean();
        if (itemObject == null) return bean;
        bean.ticket = itemObject.optInt("ticket");
        bean.diamond = itemObject.optInt("diamond");
        bean.itemCoin = itemObject.optInt("itemCoin");
        bean.gold = itemObject.optInt("gold");
        bean.universalScore = itemObject.optInt("universalScore");
        bean.ironCoin = itemObject.optInt("ironCoin");
        bean.luckyCoin = itemObject.optInt("luckyCoin");
        JSONObject collectObject = itemObject.optJSONObject("collectData");
        if (collectObject != null) {
            bean.collectData = new CollectData();
            bean.collectData.collectScore = collectObject.optInt("collectScore");
            bean.collectData.growthCollectLevel = collectObject.optInt("growthCollectLevel");
            bean.collectData.collectIcon = collectObject.optString("collectIcon");
            bean.collectData.collectName = collectObject.optString("collectName");
        }
        // totalCharm is not read from the top level; it comes from the nested "charms" object.
        parseCharmData(bean, itemObject);
        return bean;
    }

    /**
     * 解析魅力值数据（总魅力值及各赛季魅力值）
     */
    private static void parseCharmData(CharmCoinBean bean, JSONObject itemObject) {
        JSONObject dataObject = itemObject.optJSONObject("charms");
        if (dataObject == null) return;
        bean.totalCharm = dataObject.optInt("totalCharm");
        // The inner array uses the same key "charms" as the object that holds it.
        JSONArray array = dataObject.optJSONArray("charms");
        if (array != null && array.length() > 0) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject arrayItem = array.optJSONObject(i);
                // A non-object element gives null here, and SeasonCharmBean.parseBean turns that
                // into an empty entry with seasonId 0, which still goes into the list.
                SeasonCharmBean seasonCharmBean = SeasonCharmBean.parseBean(arrayItem);
                bean.seasonCharmBeans.add(seasonCharmBean);
            }
            // 按赛季id降序排序
            sortSeasonData(bean.seasonCharmBeans);
        }
    }

    /**
     * 降序排序
     */
    private static void sortSeasonData(List<SeasonCharmBean> list) {
        if (list == null || list.isEmpty()) return;
        // The comparator returns bean2 minus bean1, so ids 3 and 5 give 5 - 3 = 2 and season 5
        // sorts first; Collections.sort is stable, so equal ids keep their parse order.
        Collections.sort(list, (bean1, bean2) -> (bean2.seasonId - bean1.seasonId));
    }

    /**
     * Serializable, unlike CharmCoinBean itself, so it can be held inside the Serializable
     * DepotShareBean.
     */
    public static class CollectData implements Serializable {
        public int collectScore;//积分
        public int growthCollectLevel;//等级
        public String collectIcon;
        public String collectName;
    }
}
