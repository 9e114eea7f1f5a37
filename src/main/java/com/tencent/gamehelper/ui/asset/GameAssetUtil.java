/*
 * Static helpers for the asset showcase screens: map an item quality to a background drawable,
 * compute the gap between fixed-width items across the screen's short side, sort window item lists
 * in place by quality or time, turn a privacy value into text, and build report parameters from an
 * item type name. The only shared state is the public quality map, which the static block fills
 * once.
 */
package com.tencent.gamehelper.ui.asset;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.statistics.ReportHelper;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAssetUtil {

    /**
     * Filled by the static initializer with qualities 1 to 7. It is public and mutable, so entries
     * added elsewhere are also seen by getDisplayWindowQualityBg.
     */
    public static HashMap<Integer, Integer> sDisplayWindowQualityBgMap = new HashMap<>();

    static {
        sDisplayWindowQualityBgMap.put(1, ResourceIds.drawable.cg_itemquality_1);
        sDisplayWindowQualityBgMap.put(2, ResourceIds.drawable.cg_itemquality_2);
        sDisplayWindowQualityBgMap.put(3, ResourceIds.drawable.cg_itemquality_3);
        sDisplayWindowQualityBgMap.put(4, ResourceIds.drawable.cg_itemquality_4);
        sDisplayWindowQualityBgMap.put(5, ResourceIds.drawable.cg_itemquality_5);
        sDisplayWindowQualityBgMap.put(6, ResourceIds.drawable.cg_itemquality_6);
        sDisplayWindowQualityBgMap.put(7, ResourceIds.drawable.cg_itemquality_7);
    }

    /**
     * Any quality without an entry falls back to the quality-1 background, e.g. 0 or 9 both return
     * cg_itemquality_1.
     */
    public static int getDisplayWindowQualityBg(int quality) {
        Integer result = sDisplayWindowQualityBgMap.get(quality);
        return result == null ? ResourceIds.drawable.cg_itemquality_1 : result;
    }

    /**
     * Spreads the leftover width evenly into the itemCount - 1 gaps between items, after removing
     * the left tab, the padding on both sides and all item widths. E.g. short side 1080, tab 200,
     * padding 20 (40 total), four items of 150 (600): (1080-200-40-600)/3 = 80 px. Integer
     * division truncates, and the result goes negative when the items do not fit. itemCount must
     * be at least 2, since 1 divides by zero.
     */
    public static int getGameDepotContentItemSpace(Context context, int itemCount) {
        int screenWidth = getScreenWidth(context);
        int leftTabWidth = context.getResources().getDimensionPixelSize(ResourceIds.dimen.game_depot_left_tab_width);
        int contentPadding = context.getResources().getDimensionPixelSize(ResourceIds.dimen.game_depot_content_padding) * 2;
        int itemWidth = itemCount * context.getResources().getDimensionPixelSize(ResourceIds.dimen.asset_show_window_item_width);
        int space = (screenWidth - leftTabWidth - contentPadding - itemWidth) / (itemCount - 1);
        return space;

    }

    /**
     * Same gap formula as above, but it subtracts only the doubled showcase margin and no left
     * tab.
     */
    public static int getShowWindowItemSpace(Context context, int itemCount) {
        int screenWidth = getScreenWidth(context);
        int margin = context.getResources().getDimensionPixelSize(ResourceIds.dimen.asset_show_window_margin) * 2;
        int itemWidth = itemCount * context.getResources().getDimensionPixelSize(ResourceIds.dimen.asset_show_window_item_width);

        int space = (screenWidth - margin - itemWidth) / (itemCount - 1);
        return space;
    }

    /**
     * Takes the smaller of width and height, so the layout uses the short side in either
     * orientation.
     */
    private static int getScreenWidth(Context context) {
        int screenWidth = DensityUtil.getScreenWidth(context);
        int screenHeight = DensityUtil.getScreenHeight(context);
        return Math.min(screenWidth, screenHeight);
    }

    /**
     * Sorts each group's own item list in place; the order of the groups themselves is unchanged.
     */
    public static void sortGroupByQuality(List<WindowGroupBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (WindowGroupBean dataBean : dataList) {
            sortItemByQuality(dataBean.itemList);
        }
    }

    public static void sortItemByQuality(List<WindowItemBean> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        // Puts higher quality first; Collections.sort is stable, so equal qualities keep their
        // previous order.
        Collections.sort(itemList, new Comparator<WindowItemBean>() {
            @Override
            public int compare(WindowItemBean o1, WindowItemBean o2) {
                return o2.quality - o1.quality;
            }
        });
    }

    public static void sortGroupByTime(List<WindowGroupBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (WindowGroupBean dataBean : dataList) {
            sortItemByTime(dataBean.itemList);
        }
    }

    public static void sortItemByTime(List<WindowItemBean> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        // Larger time values come first, and ties keep their order.
        Collections.sort(itemList, new Comparator<WindowItemBean>() {
            @Override
            public int compare(WindowItemBean o1, WindowItemBean o2) {
                return o2.time - o1.time;
            }
        });
    }

    /**
     * Only 0 and 15 have their own text; every other value, including negative ones, gets the
     * third description.
     */
    public static String getPrivacyDesc(int privacy) {
        String privacyDesc;
        switch (privacy) {
            case 0:
                privacyDesc = "全部联系人不可查看";
                break;
            case 15:
                privacyDesc = "全部联系人可查看";
                break;
            default:
                privacyDesc = "部分联系人可查看";
        }
        return privacyDesc;
    }

    public static Map<String, String> getReportCommonMap(String itemType) {
        // Only the second argument carries data, the type code from getReportType; the rest are
        // null.
        return ReportHelper.buildReportMap(null, getReportType(itemType), null, null, null);
    }

    /**
     * Maps five fixed item type names to codes 1 to 5 in the order of the checks; any other name,
     * and null, gives 0.
     */
    private static String getReportType(String itemType) {
        String typeValue = "0";
        if ("时装".equals(itemType)) {
            typeValue = "1";
        } else if ("枪械".equals(itemType)) {
            typeValue = "2";
        } else if ("装备".equals(itemType)) {
            typeValue = "3";
        } else if ("载具".equals(itemType)) {
            typeValue = "4";
        } else if ("战备".equals(itemType)) {
            typeValue = "5";
        }
        return typeValue;
    }
}
