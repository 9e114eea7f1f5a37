/*
 * Holds only compile-time string constants for the battle record code: view-type identifiers, one
 * type code, mode labels in Chinese and one bean name.
 */
package com.tencent.g4p.battlerecordv2.data;

public class BattleRecordConstants {
    public static final String VIEWTYPE_DAD = "losttomb";
    public static final String VIEWTYPE_CLASSIC = "classics";
    public static final String VIEWTYPE_BIGWAR = "bigwar";
    public static final String VIEWTYPE_SUPERBODY = "superbody";
    public static final String VIEWTYPE_SUBWAY = "escape";
    public static final String VIEWTYPE_MOLE = "werewolf";
    public static final String VIEWTYPE_HIDEANDSEEK = "peekaboo";
    public static final String VIEWTYPE_RECENT = "recent";
    public static final String VIEWTYPE_OASIS = "ugcm";
    public static final String VIEWTYPE_VSTEAM = "vsteam";
    /**
     * This is a string, not an int, so it has to be compared with string equality.
     */
    public static final String TYPE_DAD = "8";

    public static final String POINT_CAL_MODE_DAD = "古墓迷途";
    public static final String POINT_CAL_MODE_MOLE = "谁是内鬼";
    public static final String POINT_CAL_MODE_PEAK = "巅峰赛";
    public static final String POINT_CAL_MODE_SUBWAY = "地铁逃生";
    public static final String POINT_CAL_MODE_SCORING = "计分模式";
    public static final String POINT_CAL_MODE_UNSCORING = "不计分模式";
    public static final String POINT_CAL_MODE_WHOLEARENA = "全民赛场";
    public static final String POINT_CAL_MODE_TEAMVS = "团竞模式";
    public static final String POINT_CAL_MODE_OASIS = "绿洲共创";
    public static final String POINT_CAL_MODE_ALL = "全部";

    /**
     * The value equals the name's text after the BEAN_ prefix.
     */
    public static final String BEAN_EquipThankIconView = "EquipThankIconView";
}
