/*
 * Maps item quality codes to drawable backgrounds and color resources, and slot type codes to
 * Chinese slot names. Three static lookup tables, filled once when the class loads, hold the
 * mappings. Unknown codes fall back: quality lookups to the 101 resources and slot names to an
 * empty string.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.core.R;

import java.util.HashMap;

public class SubwayEscapeResUtil {
    /**
     * Keys 101 to 109, each mapped to its own background drawable.
     */
    private final static HashMap<Integer, Integer> sQualityResMap = new HashMap<>();
    static {
        sQualityResMap.put(101,R.drawable.cg_metro_item_quality_101);
        sQualityResMap.put(102,R.drawable.cg_metro_item_quality_102);
        sQualityResMap.put(103,R.drawable.cg_metro_item_quality_103);
        sQualityResMap.put(104,R.drawable.cg_metro_item_quality_104);
        sQualityResMap.put(105,R.drawable.cg_metro_item_quality_105);
        sQualityResMap.put(106,R.drawable.cg_metro_item_quality_106);
        sQualityResMap.put(107,R.drawable.cg_metro_item_quality_107);
        sQualityResMap.put(108,R.drawable.cg_metro_item_quality_108);
        sQualityResMap.put(109,R.drawable.cg_metro_item_quality_109);
    }

    /**
     * Same keys as the background table, each mapped to a color resource id rather than a resolved
     * color.
     */
    private final static HashMap<Integer,Integer> sQualityColorMap = new HashMap<>();
    static {
        sQualityColorMap.put(101,R.color.Metro_Quality_101);
        sQualityColorMap.put(102,R.color.Metro_Quality_102);
        sQualityColorMap.put(103,R.color.Metro_Quality_103);
        sQualityColorMap.put(104,R.color.Metro_Quality_104);
        sQualityColorMap.put(105,R.color.Metro_Quality_105);
        sQualityColorMap.put(106,R.color.Metro_Quality_106);
        sQualityColorMap.put(107,R.color.Metro_Quality_107);
        sQualityColorMap.put(108,R.color.Metro_Quality_108);
        sQualityColorMap.put(109,R.color.Metro_Quality_109);
    }

    /**
     * Keys 7, 8 and 9 all map to the same name.
     */
    private final static HashMap<Integer,String> sSlotTypeNameMap = new HashMap<>();
    static {
        sSlotTypeNameMap.put(1,"枪口");
        sSlotTypeNameMap.put(2,"握把");
        sSlotTypeNameMap.put(3,"弹匣");
        sSlotTypeNameMap.put(4,"枪托");
        sSlotTypeNameMap.put(5,"瞄准镜");
        sSlotTypeNameMap.put(6,"侧瞄准镜");
        sSlotTypeNameMap.put(7,"护甲配件");
        sSlotTypeNameMap.put(8,"护甲配件");
        sSlotTypeNameMap.put(9,"护甲配件");
    }

    /**
     * An unknown quality such as 110 or 0 gets the 101 background, so callers cannot tell it apart
     * from a real 101.
     */
    public static int getQualityBg(int quality)  {
        Integer res = sQualityResMap.get(quality);
        return res == null ? R.drawable.cg_metro_item_quality_101 : res;
    }

    /**
     * Resolves the color resource through the given context, so that context's resources decide
     * the final color; unknown codes use the 101 color.
     */
    public static int getQualityColor(Context context,int quality) {
        Integer colorRes = sQualityColorMap.get(quality);
        if (colorRes == null) {
            colorRes = R.color.Metro_Quality_101;
        }
        return ContextCompat.getColor(context,colorRes);
    }

    /**
     * Returns an empty string, never null, for codes outside 1 to 9.
     */
    public static String getSlotTypeName(int slotType) {
        String slotName = sSlotTypeNameMap.get(slotType);
        return slotName == null ? "" : slotName;
    }
}
