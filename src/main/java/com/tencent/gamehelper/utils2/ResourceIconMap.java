/*
 * Static lookup tables map item quality codes, shape names and slot type numbers to drawable or
 * color resource ids, and are filled once in the static initializer. Each public getter reads one
 * table and falls back to a fixed default resource when the key is absent, so callers always
 * receive a usable id. getAffixIcon first turns the shape string into one of four indices and then
 * reads the matching per-shape affix table by quality. No code here writes to the tables after
 * class initialization.
 */
package com.tencent.gamehelper.utils2;

import com.tencent.gamehelper.battlerecord.R;

import java.util.HashMap;

/** 稀有度、形状相关的资源映射. Resource icon and color map.*/
public class ResourceIconMap {
    // 稀有度背景图标
    private static final HashMap<Integer, Integer> qualityIconMap = new HashMap<>();
    // 稀有度颜色
    private static final HashMap<Integer, Integer> qualityColorMap;
    // 稀有度对应弹窗背景
    private static final HashMap<Integer, Integer> dialogIconMap;
    // 形状图标
    private static final HashMap<String, Integer> shapeIconMap;
    // 形状对应四围背景图标
    private static final HashMap<String, Integer> fbmgsIconMap;
    // 稀有度对应属性图标
    private static final HashMap<Integer, Integer> valueAffixIconMap;
    // 类型对应空位图标
    private static final HashMap<Integer, Integer> emptyItemIconMap;
    // 词条 不同形词条稀有度图标
    private static final HashMap<Integer, Integer> affixDIconMap;
    /**
     * Together with affixDIconMap, these tables hold per-quality affix backgrounds for one shape
     * each; getAffixIcon reads this one for "rectangle".
     */
    private static final HashMap<Integer, Integer> affixRIconMap;
    /**
     * Read by getAffixIcon for "triangle".
     */
    private static final HashMap<Integer, Integer> affixTIconMap;
    /**
     * Read by getAffixIcon for "circle".
     */
    private static final HashMap<Integer, Integer> affixCIconMap;


    static {
        // 稀有度背景图标
        qualityIconMap.put(101, R.drawable.cg_dad_item_quality_101);
        // qualityIconMap is created in its declaration, which runs before this static block; the
        // other tables are created here before their first put.
        qualityIconMap.put(103, R.drawable.cg_dad_item_quality_103);
        qualityIconMap.put(104, R.drawable.cg_dad_item_quality_104);
        qualityIconMap.put(105, R.drawable.cg_dad_item_quality_105);
        qualityIconMap.put(106, R.drawable.cg_dad_item_quality_106);
        qualityIconMap.put(108, R.drawable.cg_dad_item_quality_108);
        // Quality keys 101, 103, 104, 105, 106, 108 and 200 recur across the quality tables; 100
        // appears only in the four affix tables.
        qualityIconMap.put(200, R.drawable.cg_dad_item_quality_200);

        // 稀有度对应弹窗背景
        dialogIconMap = new HashMap<>();
        // Has the same keys as qualityIconMap, including 200; getDialogIcon falls back to the 101
        // entry.
        dialogIconMap.put(101, R.drawable.cg_dialog_101);
        dialogIconMap.put(103, R.drawable.cg_dialog_103);
        dialogIconMap.put(104, R.drawable.cg_dialog_104);
        dialogIconMap.put(105, R.drawable.cg_dialog_105);
        dialogIconMap.put(106, R.drawable.cg_dialog_106);
        dialogIconMap.put(108, R.drawable.cg_dialog_108);
        dialogIconMap.put(200, R.drawable.cg_dialog_200);

        // 稀有度对应 颜色
        qualityColorMap = new HashMap<>();
        // qualityColorMap stores color resource ids, not drawables, and has no entry for 200.
        qualityColorMap.put(101, R.color.dad_item_quality_101);
        qualityColorMap.put(103, R.color.dad_item_quality_103);
        qualityColorMap.put(104, R.color.dad_item_quality_104);
        qualityColorMap.put(105, R.color.dad_item_quality_105);
        qualityColorMap.put(106, R.color.dad_item_quality_106);
        qualityColorMap.put(108, R.color.dad_item_quality_108);

        // shape 对应的 背景图标
        shapeIconMap = new HashMap<>();
        // Keys are lowercase shape strings and HashMap lookups are case-sensitive, so "Diamond"
        // would not match.
        shapeIconMap.put("diamond", R.drawable.dad_shape_diamond); // 菱形
        shapeIconMap.put("triangle", R.drawable.dad_shape_triangle); // 三角形
        shapeIconMap.put("rectangle", R.drawable.dad_shape_rectangle); // 长方形
        shapeIconMap.put("circle", R.drawable.dad_shape_circle); // 圆形

        // type 到空位图标的映射
        emptyItemIconMap = new HashMap<>();
        // Type keys run from 1 to 11 without gaps; getEmptyItemIcon uses the type 1 icon for any
        // other type.
        emptyItemIconMap.put(1, R.drawable.cg_dad_item_empty_tk);
        emptyItemIconMap.put(2, R.drawable.cg_dad_item_empty_hj);
        emptyItemIconMap.put(3, R.drawable.cg_dad_item_empty_st);
        emptyItemIconMap.put(4, R.drawable.cg_dad_item_empty_yd);
        emptyItemIconMap.put(5, R.drawable.cg_dad_item_empty_tj);
        emptyItemIconMap.put(6, R.drawable.cg_dad_item_empty_xz);
        emptyItemIconMap.put(7, R.drawable.cg_dad_item_empty_xl);
        emptyItemIconMap.put(8, R.drawable.cg_dad_item_empty_jz);
        emptyItemIconMap.put(9, R.drawable.cg_dad_item_empty_hf);
        emptyItemIconMap.put(10, R.drawable.cg_dad_item_empty_jzwq);
        emptyItemIconMap.put(11, R.drawable.cg_dad_item_empty_ycwq);

        // 属性图标 取决于 稀有度
        valueAffixIconMap = new HashMap<>();
        // There is no entry for 200 here, so getValueAffixIcon returns the 101 icon for quality
        // 200.
        valueAffixIconMap.put(101, R.drawable.cg_value_affix_101);
        valueAffixIconMap.put(103, R.drawable.cg_value_affix_103);
        valueAffixIconMap.put(104, R.drawable.cg_value_affix_104);
        valueAffixIconMap.put(105, R.drawable.cg_value_affix_105);
        valueAffixIconMap.put(106, R.drawable.cg_value_affix_106);
        valueAffixIconMap.put(108, R.drawable.cg_value_affix_108);

        // 四围背景图标 - 根据shape 获取
        fbmgsIconMap = new HashMap<>();
        fbmgsIconMap.put("diamond", R.drawable.cg_dad_fbmgs_diamond);
        fbmgsIconMap.put("triangle", R.drawable.cg_dad_fbmgs_triangle);
        // The "rectangle" key points at the square drawable, so callers pass "rectangle", not
        // "square".
        fbmgsIconMap.put("rectangle", R.drawable.cg_dad_fbmgs_square);
        fbmgsIconMap.put("circle", R.drawable.cg_dad_fbmgs_circle);

        affixCIconMap = new HashMap<>();
        // The affix tables add a 100 entry, which is also the per-shape fallback in getAffixIcon.
        affixCIconMap.put(100, R.drawable.cg_affix_c_100);
        affixCIconMap.put(101, R.drawable.cg_affix_c_101);
        affixCIconMap.put(103, R.drawable.cg_affix_c_103);
        affixCIconMap.put(104, R.drawable.cg_affix_c_104);
        affixCIconMap.put(105, R.drawable.cg_affix_c_105);
        affixCIconMap.put(106, R.drawable.cg_affix_c_106);
        affixCIconMap.put(108, R.drawable.cg_affix_c_108);
        affixCIconMap.put(200, R.drawable.cg_affix_c_200);

        affixDIconMap = new HashMap<>();
        affixDIconMap.put(100, R.drawable.cg_affix_d_100);
        affixDIconMap.put(101, R.drawable.cg_affix_d_101);
        affixDIconMap.put(103, R.drawable.cg_affix_d_103);
        affixDIconMap.put(104, R.drawable.cg_affix_d_104);
        affixDIconMap.put(105, R.drawable.cg_affix_d_105);
        affixDIconMap.put(106, R.drawable.cg_affix_d_106);
        affixDIconMap.put(108, R.drawable.cg_affix_d_108);
        affixDIconMap.put(200, R.drawable.cg_affix_d_200);

        affixRIconMap = new HashMap<>();
        affixRIconMap.put(100, R.drawable.cg_affix_r_100);
        affixRIconMap.put(101, R.drawable.cg_affix_r_101);
        affixRIconMap.put(103, R.drawable.cg_affix_r_103);
        affixRIconMap.put(104, R.drawable.cg_affix_r_104);
        affixRIconMap.put(105, R.drawable.cg_affix_r_105);
        affixRIconMap.put(106, R.drawable.cg_affix_r_106);
        affixRIconMap.put(108, R.drawable.cg_affix_r_108);
        affixRIconMap.put(200, R.drawable.cg_affix_r_200);

        affixTIconMap = new HashMap<>();
        affixTIconMap.put(100, R.drawable.cg_affix_t_100);
        affixTIconMap.put(101, R.drawable.cg_affix_t_101);
        affixTIconMap.put(103, R.drawable.cg_affix_t_103);
        affixTIconMap.put(104, R.drawable.cg_affix_t_104);
        affixTIconMap.put(105, R.drawable.cg_affix_t_105);
        affixTIconMap.put(106, R.drawable.cg_affix_t_106);
        affixTIconMap.put(108, R.drawable.cg_affix_t_108);
        affixTIconMap.put(200, R.drawable.cg_affix_t_200);
    }

    /** 根据 稀有度获取 属性图标. */
    public static int getValueAffixIcon(int quality) {
        // Unknown qualities, including 100 and 200, get the 101 icon.
        Integer iconId = valueAffixIconMap.get(quality);
        if (iconId == null) {
            return R.drawable.cg_value_affix_101;
        }
        return iconId;
    }

    /**
     * type 到 资源图标 映射
     */
    public static int getEmptyItemIcon(int type) {
        // Types outside 1 to 11 get the type 1 icon.
        Integer iconId = emptyItemIconMap.get(type); // 空 item 的图标
        if (iconId == null) {
            return R.drawable.cg_dad_item_empty_tk;
        }
        return iconId;
    }

    public static int getDialogIcon(int quality) {
        // The local named color holds a drawable id; qualities not in the table, such as 100, get
        // the 101 background.
        Integer color = dialogIconMap.get(quality);
        if (color == null) {
            return R.drawable.cg_dialog_101;
        }
        return color;
    }

    /**
     * 根据shape 获取 四围背景图标.
     */
    public static int getFbmgsIcon(String shape) {
        // A null shape also reaches the fallback, since HashMap.get(null) returns null when no
        // null key was stored.
        Integer fbmgIcon = fbmgsIconMap.get(shape);
        if (fbmgIcon == null) {
            return R.drawable.cg_dad_fbmgs_diamond;
        }
        return fbmgIcon;
    }


    /**
     * 根据quality 返回 背景图标.
     */
    public static int getQualityIcon(int quality) {
        // Unlike the other quality getters, a missing key yields a separate empty drawable rather
        // than the 101 entry; quality 100 takes this path.
        Integer color = qualityIconMap.get(quality);
        if (color == null) {
            return R.drawable.cg_dad_item_quality_empty;
        }
        return color;
    }

    /** 根据稀有度获取菱形词条的背景 */
    public static int getAffixDIcon(int quality) {
        // Reads only the diamond table, with the same 100 fallback as the diamond branch of
        // getAffixIcon.
        Integer iconId = affixDIconMap.get(quality);
        if (iconId == null) {
            return R.drawable.cg_affix_d_100;
        }
        return iconId;
    }

    /** 通过shape 和稀有度获取词条的背景 */
    public static int getAffixIcon(String shape, int quality) {
        int shapeType = -1;
        // This default stays in place for any shape outside the four names, since shapeType then
        // remains -1 and no case matches.
        Integer iconId = R.drawable.cg_affix_d_100;
        // A switch on a String calls hashCode on it, so a null shape throws NullPointerException
        // here.
        switch (shape) {
            case "diamond":
                shapeType = 0;
                break;
            case "triangle":
                shapeType = 1;
                break;
            case "rectangle":
                shapeType = 2;
                break;
            case "circle":
                shapeType = 3;
                break;
            default:
        }
        // Example: "triangle" with quality 105 gives index 1 and the affixTIconMap entry for 105,
        // while "triangle" with quality 102 falls back to cg_affix_t_100.
        switch (shapeType) {
            case 0: // d
                iconId = affixDIconMap.get(quality);
                if (iconId == null) {
                    iconId = R.drawable.cg_affix_d_100;
                }
                break;
            case 1: // t
                iconId = affixTIconMap.get(quality);
                if (iconId == null) {
                    iconId = R.drawable.cg_affix_t_100;
                }
                break;
            case 2: // r
                iconId = affixRIconMap.get(quality);
                if (iconId == null) {
                    iconId = R.drawable.cg_affix_r_100;
                }
                break;
            case 3: // c
                iconId = affixCIconMap.get(quality);
                if (iconId == null) {
                    iconId = R.drawable.cg_affix_c_100;
                }
                break;
            default:
        }
        return iconId;
    }

}
