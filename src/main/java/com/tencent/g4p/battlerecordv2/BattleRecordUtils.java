/*
 * Helpers for the battle record screens: they size row columns as fractions of the screen width,
 * map between mode selections, mode keys and the integer mode ids declared below, build dropdown
 * labels with a trailing icon, open detail pages through the router, and show bottom-sheet wheel
 * pickers. showModePicker and showPickerDialog build a WheelDataPickerView, show it in a bottom
 * dialog, and on confirm turn the picked strings into a mode id with getModeIdFromSelection or
 * getSubModeId, then hand it to a ModeSelectCallback. The only shared state is the static
 * categories list, which every two-column picker reuses; the second-column lists are rebuilt from
 * config on each call.
 */
package com.tencent.g4p.battlerecordv2;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.CustomImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 战绩工具类
 */
public class BattleRecordUtils {
    /**
     * First-column labels of the two-column picker, in display order. getDefaultPos looks labels
     * up here by index, and each label must also be a key of buildColumnData's map.
     */
    private static final ArrayList<String> categories = new ArrayList<>(Arrays.asList("经典", "地铁", "古墓", "团竞"));

    // 模式类型
    private static final int CLASSICS = 1;
    private static final int VSTEAM = 2;
    private static final int CLASSICS_CLASSICMODE = 3;
    private static final int CLASSICS_MAKER = 4;
    private static final int ESCAPE = 5;
    private static final int LOSTTOMB = 6;
    /**
     * getModeIdFromKey can also return -1, which matches none of these ids.
     */
    private static final int VSTEAM_SEASON = 7;

    /**
     * Uses fixed offsets on the same 328-unit scale as setLeftMarginByRatio, so the columns sit at
     * the same fractions of the width on any screen. The other set*Margins variants differ only in
     * their offsets.
     */
    public static void setFourRowMargins(View imageView1, View textView1, View textView2, View textView3) {
        setLeftMarginByRatio(imageView1, 58);
        setLeftMarginByRatio(textView1, 134);
        setLeftMarginByRatio(textView2, 186);
        setLeftMarginByRatio(textView3, 225);
    }

    public static void setThreeRowMargins(View view1, View view2, View view3) {
        setLeftMarginByRatio(view1, 58);
        setLeftMarginByRatio(view2, 158);
        setLeftMarginByRatio(view3, 225);
    }

    /**
     * Sets the view's left margin to ratio/328 of the screen width minus 32dp. Example: a
     * 1080px-wide screen at density 3 gives 1080 - 96 = 984, and ratio 58 gives 984 * 58 / 328 =
     * 174px.
     */
    public static void setLeftMarginByRatio(View view, int ratio) {
        Context context = view.getContext();
        int screenWidth = DeviceUtils.getScreenWidth(context) - DeviceUtils.dp2px(context, 32.0F);
        // The cast needs the parent to supply MarginLayoutParams; any other params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams imageLp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Multiplying before dividing keeps precision, and the integer division then truncates.
        int imageLeftMargin = screenWidth * ratio / 328;
        imageLp.leftMargin = imageLeftMargin;
        // Setting the params again is what requests a new layout; changing leftMargin alone does
        // not.
        view.setLayoutParams(imageLp);
    }

    public static void setThreeRowMarginsAlt(View view1, View view2, View view3) {
        setLeftMarginByRatio(view1, 58);
        setLeftMarginByRatio(view2, 134);
        setLeftMarginByRatio(view3, 208);
    }

    public static void setFiveRowMargins(View view1, View view2, View view3, View view4, View view5) {
        setLeftMarginByRatio(view1, 60);
        setLeftMarginByRatio(view2, 137);
        setLeftMarginByRatio(view3, 167);
        setLeftMarginByRatio(view4, 218);
        setLeftMarginByRatio(view5, 249);
    }

    /**
     * 创建二级选择器数据
     * @return 数据
     */
    private static Map<String, ArrayList<String>> buildColumnData() {
        // Keys must match the categories labels, and each value is the second column shown for
        // that category.
        Map<String, ArrayList<String>> map = new HashMap<>();
        map.put("经典", new ArrayList<>(Arrays.asList("全部", "经典模式", "创意工坊")));
        map.put("地铁", new ArrayList<>(Collections.singletonList("全部")));
        map.put("古墓", new ArrayList<>(Collections.singletonList("全部")));
        // Read on every call, so a config change takes effect the next time the picker opens. With
        // the switch at 1, "排位" is listed first and so becomes position 0 of the second column.
        int showTeamRankSwitchConfig = ConfigManager.getInstance().getIntConfig("SHOW_VSTEAM_RANK_SWITCH");
        if (showTeamRankSwitchConfig == 1) {
            map.put("团竞", new ArrayList<>(Arrays.asList("排位", "传统")));
        } else {
            map.put("团竞", new ArrayList<>(Collections.singletonList("传统")));
        }
        return map;
    }

    /**
     * 获取modeId
     */
    public static int getModeIdFromSelection(String category, String subCategory) {
        // TextUtils.equals accepts null, so a null or unknown category falls through to CLASSICS.
        // Under "团竞", any sub-label other than "排位" maps to VSTEAM.
        if (TextUtils.equals(category, "团竞")) {
            return TextUtils.equals(subCategory, "排位") ? VSTEAM_SEASON : VSTEAM;
        } else if (TextUtils.equals(category, "经典")) {
            // Under "经典", "全部" or an unknown sub-label leaves this branch and ends at CLASSICS
            // below.
            if (TextUtils.equals(subCategory, "经典模式")) {
                return CLASSICS_CLASSICMODE;
            }
            if (TextUtils.equals(subCategory, "创意工坊")) {
                return CLASSICS_MAKER;
            }
        } else if (TextUtils.equals(category, "地铁")) {
            return ESCAPE;
        } else if (TextUtils.equals(category, "古墓")) {
            return LOSTTOMB;
        }
        return CLASSICS;
    }

    /**
     * 获取modeId
     */
    public static int getModeIdFromKey(String mode, boolean isCommonModeSelected) {
        // Unknown or null keys give CLASSICS.
        if (TextUtils.equals(mode, "classics")) {
            return isCommonModeSelected ? CLASSICS : CLASSICS_CLASSICMODE;
        } else if (TextUtils.equals(mode, "vsteam")) {
            // Unlike getModeIdFromSelection, this picks the ranked id from the config switch
            // alone, not from a user selection.
            int seasonSwitch = ConfigManager.getInstance().getIntConfig("SHOW_VSTEAM_RANK_SWITCH");
            return (seasonSwitch == 1) ? VSTEAM_SEASON : VSTEAM;
        } else if (TextUtils.equals(mode, "escape")) {
            return ESCAPE;
        } else if (TextUtils.equals(mode, "losttomb")) {
            return LOSTTOMB;
        } else if (TextUtils.equals(mode, "used")) {
            // -1 lies outside the mode constants; createModeSpannable renders it with its fallback
            // label.
            return -1;
        }
        return CLASSICS;
    }

    /**
     * Maps single-column picker labels to ids. An unlisted label defaults to CLASSICS_CLASSICMODE,
     * and a null key throws NullPointerException because a String switch calls hashCode.
     */
    private static int getSubModeId(String key) {
        switch (key) {
            case "经典模式":
                return CLASSICS_CLASSICMODE;
            case "地铁模式":
                return ESCAPE;
            case "古墓迷途":
                return LOSTTOMB;
            default:
                return CLASSICS_CLASSICMODE;
        }
    }

    /**
     * 获取二级模式字符串的SpannableString对象，包含自定义的下拉图标
     *
     * @param isDarkMode 是否处在黑暗模式，会根据模式显示不同颜色的图标
     * @param type 模式类型，该值为本类中定义的模式类型常量
     */
    public static SpannableString createModeSpannable(Context context, boolean isDarkMode, int type) {
        // Each label is exactly six characters and ends in a space that the icon span covers.
        // Unknown types, including -1, get the fallback label.
        SpannableString spannableText;
        if (type == CLASSICS) {
            spannableText = new SpannableString("经典-全部 ");
        } else if (type == CLASSICS_CLASSICMODE) {
            spannableText = new SpannableString("经典-" + "经典" + " ");
        } else if (type == CLASSICS_MAKER) {
            spannableText = new SpannableString("经典-" + "创意" + " ");
        } else if (type == ESCAPE) {
            spannableText = new SpannableString("地铁-全部 ");
        } else if (type == LOSTTOMB) {
            spannableText = new SpannableString("古墓-全部 ");
        } else if (type == VSTEAM) {
            spannableText = new SpannableString("团竞-传统 ");
        } else if (type == VSTEAM_SEASON) {
            spannableText = new SpannableString("团竞-排位 ");
        } else {
            spannableText = new SpannableString("全部_全部 ");
        }

        // Dark mode takes the light icon, and light mode takes the dark one.
        int iconId = isDarkMode ? R.drawable.cg_icon_dropdown_light : R.drawable.cg_icon_dropdown_dark;

        CustomImageSpan imageSpan = new CustomImageSpan(context, iconId, 2);
        // Span 5..6 covers the trailing space, so a new label must keep the same length or the
        // icon lands on the wrong character. EXCLUSIVE_INCLUSIVE lets text appended at the end
        // join the span.
        spannableText.setSpan(imageSpan, 5, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableText;
    }

    /**
     * 获取一级模式字符串的SpannableString对象，包含自定义的下拉图标
     */
    public static SpannableString createCategorySpannable(Context context, boolean isDarkModel, int subModelId) {
        // Only three ids get a distinct label. CLASSICS_MAKER, VSTEAM and every other id show the
        // "经典" label.
        SpannableString spannableText;
        if (subModelId == CLASSICS_CLASSICMODE) {
            spannableText = new SpannableString("经典" + " ");
        } else if (subModelId == ESCAPE) {
            spannableText = new SpannableString("地铁" + " ");
        } else if (subModelId == LOSTTOMB) {
            spannableText = new SpannableString("古墓" + " ");
        } else {
            spannableText = new SpannableString("经典" + " ");
        }
        int iconId = isDarkModel ? R.drawable.cg_icon_dropdown_light : R.drawable.cg_icon_dropdown_dark;
        CustomImageSpan imageSpan = new CustomImageSpan(context, iconId, 2);
        // Each label is two characters plus a space, so 2..3 puts the icon on that space.
        spannableText.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableText;
    }


    // 战绩详情页跳转
    public static void openBattleDetails(String battleId, String battleMode, long gameUserId, long gameRoleId) {
        // The %s conversions print the longs as plain decimal digits through toString, so the
        // locale does not change them. battleId and battleMode go into the query as given.
        String areaUrl = String.format(Locale.getDefault(), "https://app.example/camp/battle/DADDetails?battleId=%s&battleMode=%s&curUserId=%s&curRoleId=%s",
                battleId, battleMode, gameUserId, gameRoleId);
        PGProtocol.getRouterProtocol().openURL("", "", areaUrl, true, true);
    }

    // 职业详情页跳转
    public static void openProfessionDetails(long gameUserId, long gameRoleId, long profId) {
        // Same pattern as openBattleDetails: the values are formatted into a query string and the
        // URL is handed to the router.
        String info = String.format(Locale.getDefault(), "https://app.example/camp/battle/professionDetails?curUserId=%s&curRoleId=%s&profId=%s",
                gameUserId, gameRoleId, profId);
        PGProtocol.getRouterProtocol().openURL("", "", info, true, true);
    }

    /**
     * 钻石猎场详情页跳转
     */
    public static void openDiamondHuntingDetails(String battleId, String battleMode, long gameUserId, long gameRoleId) {
        String areaUrl = String.format(Locale.getDefault(), "https://app.example/camp/battleDetails/diamondHuntingGround?battleId=%s&battleMode=%s&curUserId=%s&curRoleId=%s",
                battleId, battleMode, gameUserId, gameRoleId);
        PGProtocol.getRouterProtocol().openURL("", "", areaUrl, true, true);
    }

    /**
     * 团竞排位详情页跳转
     */
    public static void openTeamBattleRankDetails(String battleId, String battleMode, long gameUserId, long gameRoleId) {
        String areaUrl = String.format(Locale.getDefault(), "https://app.example/camp/battleDetails/teamBattleRank?battleId=%s&battleMode=%s&curUserId=%s&curRoleId=%s",
                battleId, battleMode, gameUserId, gameRoleId);
        PGProtocol.getRouterProtocol().openURL("", "", areaUrl, true, true);
    }

    /**
     * 是否是近期战斗列表
     */
    public static boolean isRecentTab(String currentTab) {
        // A null tab gives false.
        return TextUtils.equals(currentTab, "recent");
    }

    /**
     * Builds a two-column wheel. The second column comes from columnData for the key the wheel
     * passes, and the starting positions follow the given mode id.
     */
    private static WheelDataPickerView createModePicker(Context context, ArrayList<String> categories, Map<String, ArrayList<String>> columnData, int type) {
        WheelDataPickerView pickerView = new WheelDataPickerView(context);
        pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public ArrayList<String> getFirstColumnData(int index) {
                return categories;
            }

            @Override
            public ArrayList<String> getOtherColumnData(int column, String key) {
                // A key missing from columnData yields null.
                return columnData.get(key);
            }

            @Override
            public int getDefaultPos(int column, String key) {
                // Column 0 starts on the category that owns the type, and column 1 starts on its
                // sub-label. ESCAPE and LOSTTOMB fall to 0 in column 1, their only entry "全部", and
                // unknown types such as -1 start both columns at 0.
                if (column == 0) {
                    if (type == CLASSICS || type == CLASSICS_MAKER || type == CLASSICS_CLASSICMODE) {
                        return categories.indexOf("经典");
                    } else if (type == ESCAPE) {
                        return categories.indexOf("地铁");
                    } else if (type == LOSTTOMB) {
                        return categories.indexOf("古墓");
                    } else if (type == VSTEAM || type == VSTEAM_SEASON) {
                        return categories.indexOf("团竞");
                    }
                } else if (column == 1) {
                    if (type == CLASSICS) {
                        return columnData.get("经典").indexOf("全部");
                    } else if (type == CLASSICS_MAKER) {
                        return columnData.get("经典").indexOf("创意工坊");
                    } else if (type == CLASSICS_CLASSICMODE) {
                        return columnData.get("经典").indexOf("经典模式");
                    } else if (type == VSTEAM) {
                        return columnData.get("团竞").indexOf("传统");
                    } else if (type == VSTEAM_SEASON) {
                        return columnData.get("团竞").indexOf("排位");
                    }
                }
                return 0;
            }

            @Override
            public int getColumnCount() {
                return 2;
            }
        });
        pickerView.setCenterTitle("模式");
        pickerView.setLeftTopText(context.getString(R.string.cancel));
        pickerView.setRightTopText(context.getString(R.string.ok));
        return pickerView;
    }

    /**
     * Single-column variant: only the first column is supplied, and its starting row is the label
     * that getSubModeId maps to the type. Other types start at row 0.
     */
    private static WheelDataPickerView createSingleColumnPicker(Context context, ArrayList<String> items, int type) {
        WheelDataPickerView pickerView = new WheelDataPickerView(context);
        pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public ArrayList<String> getFirstColumnData(int index) {
                return items;
            }

            @Override
            public int getDefaultPos(int column, String key) {
                if (type == CLASSICS_CLASSICMODE) {
                    return items.indexOf("经典模式");
                } else if (type == ESCAPE) {
                    return items.indexOf("地铁模式");
                } else if (type == LOSTTOMB) {
                    return items.indexOf("古墓迷途");
                }
                return 0;
            }

            @Override
            public int getColumnCount() {
                return 1;
            }
        });
        pickerView.setCenterTitle("选择模式");
        pickerView.setLeftTopText(context.getString(R.string.cancel));
        pickerView.setRightTopText(context.getString(R.string.ok));
        return pickerView;
    }

    /**
     * 展现两列选择的资料弹框
     *
     * @param context  context
     * @param type     当前模式
     * @param callback 弹框中选择后的回调
     */
    public static void showModePicker(Context context, int type, ModeSelectCallback callback) {
        // Column data is rebuilt here so each opening reflects the current config, while
        // categories is the shared static list.
        Map<String, ArrayList<String>> columnData = buildColumnData();
        WheelDataPickerView pickerView = createModePicker(context, categories, columnData, type);
        BottomDialog windowDialog = DialogUtil.showBottomPopupWindow(context, pickerView);
        // Cancel only closes the dialog, and the callback is not called.
        pickerView.setLeftTopBtnOnClickListener(v -> windowDialog.dissmissDialog(true));
        pickerView.setRightTopBtnOnClickListener(v -> {
            // The result array is read as [category, sub-label]. For example, "经典" plus "创意工坊"
            // gives CLASSICS_MAKER (4).
            String[] selection = pickerView.getResultArray();
            int modeId = getModeIdFromSelection(selection[0], selection[1]);
            if (callback != null) {
                callback.onModeSelected(modeId);
            }
            // The dialog closes after the callback, and also when callback is null.
            windowDialog.dissmissDialog(true);
        });
    }

    /**
     * 显示单级模式选择器
     *
     * @param context  context
     * @param type     当前模式
     * @param callback 弹框中选择后的回调
     */
    public static void showSingleColumnModePicker(Context context, int type, ModeSelectCallback callback) {
        // These labels must match getSubModeId's cases and the lookups in
        // createSingleColumnPicker, or a pick falls back to CLASSICS_CLASSICMODE.
        showPickerDialog(context, new ArrayList<>(Arrays.asList("经典模式", "地铁模式", "古墓迷途")), type, callback);
    }

    /**
     * 展现单级菜单筛选的弹框
     *
     * @param context  context
     * @param items    数据
     * @param type     当前模式
     * @param callback 回调
     */
    private static void showPickerDialog(Context context, ArrayList<String> items, int type, ModeSelectCallback callback) {
        WheelDataPickerView pickerView = createSingleColumnPicker(context, items, type);
        BottomDialog windowDialog = DialogUtil.showBottomPopupWindow(context, pickerView);
        pickerView.setLeftTopBtnOnClickListener(v -> windowDialog.dissmissDialog(true));
        pickerView.setRightTopBtnOnClickListener(v -> {
            String[] selections = pickerView.getResultArray();
            // Only the first entry of the result is used, since this picker has one column.
            int modeId = getSubModeId(selections[0]);
            if (callback != null) {
                callback.onModeSelected(modeId);
            }
            windowDialog.dissmissDialog(true);
        });
    }

    /**
     * Receives the id picked in either picker, as produced by getModeIdFromSelection or
     * getSubModeId.
     */
    public interface ModeSelectCallback {
        void onModeSelected(int modeId);
    }
}
