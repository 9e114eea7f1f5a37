/*
 * Orders and styles the asset showcase and depot data. The two group sorts reorder each
 * WindowGroupBean's items in place and leave the group order alone. The two share-list sorts first
 * strip equipment groups from the caller's list, then order groups by tab priority, then order
 * items with compareItemBySubTypeAndTime, which picks the gun, carrier or battle sub-type rank
 * from the group's tab name. Tab names also key the static background map, and the layout helpers
 * compute item gaps from resource dimensions and the screen's shorter side. Lists are changed in
 * place and nothing is returned, so callers see the new order through their own references.
 */
package com.tencent.gamehelper.ui.asset.util;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.utils.AssetResUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 窗口相关Util
 **/
public class AssetBaseUtil {

    public static final String TAB_FASHION = "时装";
    public static final String TAB_GUN = "枪械";
    public static final String TAB_EQUIP = "装备";
    public static final String TAB_CARRIER = "载具";
    public static final String TAB_BATTLE = "战备";
    /**
     * Filled once in the static block with one drawable per tab name and read only by
     * getDepotItemBgRes, so a tab without an entry here gets the fashion background.
     */
    private static HashMap<String, Integer> sDepotItemBgResMap = new HashMap<String, Integer>();

    public static final int SORT_TYPE_QUALITY = 0; // 品质优先
    public static final int SORT_TYPE_NEW = 1; // 时间优先


    /**
     * getPrivacyDesc treats only these two exact values specially; any other value, for example 5,
     * gets the partial description.
     */
    public static final int PRIVACY_PRIVATE = 0;
    public static final int PRIVACY_PUBLIC = 15;


    static {
        sDepotItemBgResMap.put(AssetBaseUtil.TAB_FASHION, R.drawable.cg_bg_entry_fashion);
        sDepotItemBgResMap.put(AssetBaseUtil.TAB_GUN, R.drawable.cg_bg_entry_gun);
        sDepotItemBgResMap.put(AssetBaseUtil.TAB_EQUIP, R.drawable.cg_bg_entry_equip);
        sDepotItemBgResMap.put(AssetBaseUtil.TAB_CARRIER, R.drawable.cg_bg_entry_carrier);
        sDepotItemBgResMap.put(AssetBaseUtil.TAB_BATTLE, R.drawable.cg_bg_entry_battle);
    }

    /**
     * Sorts each group's items in place, highest quality first and newest first within a quality.
     * Null or empty group lists and null item lists are skipped.
     */
    public static void sortGroupByQuality(List<WindowGroupBean> groupList) {
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        for (WindowGroupBean group : groupList) {
            sortItemByQuality(group.itemList);
        }
    }

    public static void sortGroupByTime(List<WindowGroupBean> groupList) {
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        for (WindowGroupBean group : groupList) {
            sortItemByTime(group.itemList);
        }
    }

    private static void sortItemByQuality(List<WindowItemBean> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        // The comparator returns o2 minus o1, so larger values come first; for qualities 5 and 3,
        // comparing (5, 3) gives 3-5 = -2, which keeps 5 ahead.
        Collections.sort(itemList, (o1, o2) -> {
            if (o1.quality != o2.quality) {
                return o2.quality - o1.quality;
            }
            return o2.time - o1.time;
        });
    }

    private static void sortItemByTime(List<WindowItemBean> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        Collections.sort(itemList, (o1, o2) -> o2.time - o1.time);
    }

    /**
     * A lower value sorts earlier in the share lists. TAB_EQUIP, null and unknown names all get
     * 99, and because Collections.sort is stable they keep their original relative order at the
     * end.
     */
    public static int getTypePriority(String tabName) {
        if (TAB_FASHION.equals(tabName)) {
            return 1;
        } else if (TAB_GUN.equals(tabName)) {
            return 2;
        } else if (TAB_CARRIER.equals(tabName)) {
            return 3;
        } else if (TAB_BATTLE.equals(tabName)) {
            return 4;
        }
        return 99;
    }

    /**
     * 枪械子类型优先级（兵器 > 手枪 > 近战）
     */
    public static int getGunSubTypePriority(String subType) {
        // Null ranks 99, after the 9 given to any non-null sub type that matches none of the
        // checks.
        if (subType == null) {
            return 99;
        }
        // Each check uses contains, in a fixed order, and the first hit wins, so a sub type
        // holding several keywords takes the rank of the earliest check; reordering the branches
        // changes the results.
        if (subType.contains("突击步枪")) {
            return 1;
        } else if (subType.contains("栓动狙击")) {
            return 2;
        } else if (subType.contains("射手步枪")) {
            return 3;
        } else if (subType.contains("冲锋枪")) {
            return 4;
        } else if (subType.contains("霰弹枪")) {
            return 5;
        } else if (subType.contains("轻机枪")) {
            return 6;
        } else if (subType.contains("手枪")) {
            return 7;
        } else if (subType.contains("近战")) {
            return 8;
        }
        return 9;
    }


    /**
     * Uses the same first-match contains scheme as the gun ranks, but unmatched and null sub types
     * both get 99.
     */
    public static int getBattleSubTypePriority(String subType) {
        if (subType == null) {
            return 99;
        }
        if (subType.contains("滑翔尾迹")) {
            return 1;
        } else if (subType.contains("僚机")) {
            return 2;
        } else if (subType.contains("集结舱")) {
            return 3;
        } else if (subType.contains("伙伴")) {
            return 4;
        } else if (subType.contains("动作")) {
            return 5;
        } else if (subType.contains("降落伞")) {
            return 6;
        }
        return 99;
    }

    /**
     * Carrier sub types are numeric strings used directly as the rank, so "3" ranks 3 and sorts
     * before "12". Null, or text that parseInt rejects such as "abc", gets 9999 and sorts after
     * the numeric values.
     */
    public static int getCarrierSubTypePriority(String subType) {
        if (subType == null) {
            return 9999;
        }
        try {
            return Integer.parseInt(subType);
        } catch (NumberFormatException e) {
            return 9999;
        }
    }

    /**
     * Unknown or null tab names fall back to the fashion background rather than returning 0.
     */
    public static int getDepotItemBgRes(String tabName) {
        Integer res = sDepotItemBgResMap.get(tabName);
        return res == null ? R.drawable.cg_bg_entry_fashion : res;
    }

    public static int getWindowItemQualityBannerBg(int quality) {
        return AssetResUtil.getWindowItemQualityBannerBg(quality);
    }

    public static int getWindowItemQualityBg(int quality) {
        return AssetResUtil.getWindowItemQualityBg(quality);
    }

    /**
     * 获取隐私描述
     **/
    public static String getPrivacyDesc(Context context, int privacy) {
        String text;
        switch (privacy) {
            case PRIVACY_PRIVATE:
                text = context.getResources().getString(R.string.privacy_dialog_desc_private);
                break;
            case PRIVACY_PUBLIC:
                text = context.getResources().getString(R.string.privacy_dialog_desc_public);
                break;
            // Every value other than the two constants, negatives included, reads as partially
            // public.
            default:
                text = context.getResources().getString(R.string.privacy_dialog_desc_patial);
                break;
        }
        return text;
    }


    /**
     * The gap is the shorter screen side minus the left tab column, the content padding on both
     * sides and spanCount item widths, shared among spanCount-1 gaps. For width 1080, tab 200,
     * padding 30, item 250 and spanCount 3: (1080-200-60-750)/2 = 35. spanCount must be at least 2
     * to avoid dividing by zero, integer division drops the remainder, and the result is negative
     * when the items don't fit.
     */
    public static int getGameDepotContentItemSpace(Context context, int spanCount) {
        /**                     间距                                         左侧栏宽                   左右padding                                1个ItemWidth * spanCount */
        int space = (getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.game_depot_left_tab_width) - context.getResources().getDimensionPixelSize(R.dimen.game_depot_content_padding) * 2 - context.getResources().getDimensionPixelSize(R.dimen.asset_show_window_item_width) * spanCount) / (spanCount - 1);
        return space;
    }

    /**
     * Uses the same calculation without the left tab column, with the showcase margin on both
     * sides. For width 1080, margin 40, item 250 and spanCount 4: (1080-80-1000)/3 = 0.
     */
    public static int getShowWindowItemSpace(Context context, int spanCount) {
        /**                     间距                                             左右margin                                              1个ItemWidth * spanCount */
        int space = (getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.asset_show_window_margin) * 2 - context.getResources().getDimensionPixelSize(R.dimen.asset_show_window_item_width) * spanCount) / (spanCount - 1);
        return space;
    }

    /**
     * Paints the text with a vertical gradient from y=0 to the text size, repeating past it. The
     * shader stays on the TextView's paint for later draws, and invalidate redraws at once so the
     * change shows.
     */
    public static void setTextLinearGradientColor(TextView textView, int startColor, int endColor) {
        Paint paint = textView.getPaint();
        Shader shader = new LinearGradient(0f, 0f, 0f, paint.getTextSize(), startColor, endColor,
                Shader.TileMode.REPEAT);
        paint.setShader(shader);
        textView.invalidate();
    }

    /**
     * Taking the shorter side gives the portrait width even when the device is in landscape.
     */
    private static int getScreenWidth(Context context) {
        return Math.min(DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context));
    }

    /**
     * Removes every TAB_EQUIP group from the caller's list. It then orders groups by
     * getTypePriority and items within each group by compareItemBySubTypeAndTime; item quality is
     * not used here.
     */
    public static void sortShareListByQuality(List<WindowGroupBean> groupList) {
        if (groupList == null || groupList.isEmpty()) return;

        // 过滤装备
        Iterator<WindowGroupBean> iterator = groupList.iterator();
        while (iterator.hasNext()) {
            WindowGroupBean group = iterator.next();
            if (TAB_EQUIP.equals(group.tabName)) {
                iterator.remove();
            }
        }

        // 根据种类优先级排序（时装>枪械>载具）
        Collections.sort(groupList, (g1, g2) -> getTypePriority(g1.tabName) - getTypePriority(g2.tabName));

        // 根据子类型和时间排序
        for (WindowGroupBean group : groupList) {
            // Groups with a null item list are kept but left unsorted.
            if (group.itemList != null) {
                Collections.sort(group.itemList, (i1, i2) -> compareItemBySubTypeAndTime(group.tabName, i1, i2));
            }
        }
    }

    /**
     * A negative result puts item1 first. Gun and battle items go by their sub-type ranks and
     * carriers by numeric sub type, each falling back to newest first on a tie; fashion and any
     * other tab go by time alone. For two gun items ranked 1 and 7, 1-7 = -6 keeps the first ahead
     * whatever their times.
     */
    private static int compareItemBySubTypeAndTime(String tabName, WindowItemBean item1, WindowItemBean item2) {
        if (TAB_FASHION.equals(tabName)) {
            return item2.time - item1.time;
        } else if (TAB_GUN.equals(tabName)) {
            // 枪械按优先级排序
            int priority1 = getGunSubTypePriority(item1.subType);
            int priority2 = getGunSubTypePriority(item2.subType);
            if (priority1 != priority2) {
                return priority1 - priority2;
            }
            return item2.time - item1.time;
        } else if (TAB_CARRIER.equals(tabName)) {
            // 载具按subType数值排序
            int v1 = getCarrierSubTypePriority(item1.subType);
            int v2 = getCarrierSubTypePriority(item2.subType);
            if (v1 != v2) {
                return v1 - v2;
            }
            return item2.time - item1.time;
        } else if (TAB_BATTLE.equals(tabName)) {
            // 战备按子类型优先级排序
            int v1 = getBattleSubTypePriority(item1.subType);
            int v2 = getBattleSubTypePriority(item2.subType);
            if (v1 != v2) {
                return v1 - v2;
            }
            return item2.time - item1.time;
        }
        return item2.time - item1.time;
    }

    /**
     * Uses the same filtering and group order as sortShareListByQuality, but items are ranked by
     * quality first, highest leading. Only equal qualities fall through to the sub-type and time
     * rules.
     */
    public static void sortShareListByType(List<WindowGroupBean> groupList) {
        if (groupList == null || groupList.isEmpty()) return;

        // 过滤装备
        Iterator<WindowGroupBean> iterator = groupList.iterator();
        while (iterator.hasNext()) {
            WindowGroupBean group = iterator.next();
            if (TAB_EQUIP.equals(group.tabName)) {
                iterator.remove();
            }
        }

        // 根据种类优先级排序（时装>枪械>载具）
        Collections.sort(groupList, (g1, g2) -> getTypePriority(g1.tabName) - getTypePriority(g2.tabName));

        // 根据品质和子类型排序
        for (WindowGroupBean group : groupList) {
            if (group.itemList != null) {
                Collections.sort(group.itemList, (i1, i2) -> {
                    if (i1.quality != i2.quality) {
                        return i2.quality - i1.quality;
                    }
                    return compareItemBySubTypeAndTime(group.tabName, i1, i2);
                });
            }
        }
    }
}
