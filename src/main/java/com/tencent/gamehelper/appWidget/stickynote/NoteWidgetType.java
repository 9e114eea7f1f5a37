/*
 * Defines the integer ids 1 to 10 for the widget's card types, with helpers that map an id to its
 * column width and display name and that list all ids. The builder uses getSize to pad rows to
 * five columns.
 */
package com.tencent.gamehelper.appWidget.stickynote;

public class NoteWidgetType {
    public static final int LUCKY_FRIEND = 1;     // 福星好友，宽2
    public static final int FIRST_WIN = 2;        // 每日首胜积分，宽1
    public static final int FRIEND_TEAM = 3;      // 好友组队积分，宽1
    public static final int DAILY_GIFT_MEDAL = 4; // 每日荣耀勋章礼盒，宽1
    public static final int DAILY_GIFT_SUPPLY = 5;// 每日物资币礼盒，宽1
    public static final int DAILY_GIFT_FASHION = 6;// 每日服饰币礼盒，宽1
    public static final int ELITE_CARD = 7;       // 精英特权卡，宽2
    public static final int SEASON_INFO = 8;      // 经典赛季信息，宽2
    public static final int SUBWAY_SEASON = 9;    // 地铁赛季信息，宽2
    public static final int SUBWAY_EXHIBITION = 10; // 地铁展厅信息，宽2

    // 布局行列上限
    public static final int MAX_COLUMNS = 5;      // 最大列数
    /**
     * These match the literal 5 columns and 2 rows used when building the widget layout.
     */
    public static final int MAX_ROWS = 2;         // 最大行数

    /**
     * Five types are two columns wide. Every other id, including unknown ones, counts as one
     * column.
     */
    public static int getSize(int type) {
        switch (type) {
            case LUCKY_FRIEND:
            case ELITE_CARD:
            case SEASON_INFO:
            case SUBWAY_SEASON:
            case SUBWAY_EXHIBITION:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Cases use raw numbers that match the constants above. An unknown id returns an empty string.
     */
    public static String getName(int type) {
        switch (type) {
            case 1: return "福星好友";
            case 2: return "每日首胜积分";
            case 3: return "好友组队积分";
            case 4: return "每日荣耀勋章礼盒";
            case 5: return "每日物资币礼盒";
            case 6: return "每日服饰币礼盒";
            case 7: return "精英特权卡(需开通)";
            case 8: return "经典赛季信息";
            case 9: return "地铁赛季信息";
            case 10: return "地铁展厅信息";
            default: return "";
        }
    }

    /**
     * Returns a new array on each call, in ascending id order, so callers may modify it freely.
     */
    public static int[] getAllTypes() {
        return new int[]{LUCKY_FRIEND, FIRST_WIN, FRIEND_TEAM, DAILY_GIFT_MEDAL, DAILY_GIFT_SUPPLY, DAILY_GIFT_FASHION, ELITE_CARD, SEASON_INFO, SUBWAY_SEASON, SUBWAY_EXHIBITION};
    }
}
