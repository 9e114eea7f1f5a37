/*
 * Static helpers that send friend-screen statistics through DataReportManager.reportModuleLogData.
 * Every call passes fixed literal values for the second to fifth arguments and builds, or leaves
 * null, the parameter map. Several helpers turn a category type or a sort label into a separate
 * report code, and category type 8 is further split by FriendConfigUtil's account type checks.
 * AppointmentHandler uses reportWithExtra and reportDefaultType when an appointment succeeds.
 */
package com.tencent.g4p.friend;

import android.text.TextUtils;

import com.tencent.friend.contactmenu.FriendConfigUtil;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.Map;

public class FriendReporter {

    // 200304 点击"前往"，弹出了“预约好友”小窗口、点击前往
    public static void reportDefaultType(int moduleId) {
        // Same report as reportType, with a null "type" value.
        reportType(moduleId, null);
    }

    // 200304
    public static void reportType(int moduleId, String type) {
        DataReportManager.reportModuleLogData(
                moduleId,
                200304,
                2,
                6,
                29,
                DataReportManager.getParamMap(
                        "type", type
                )
        );
    }

    // 200458
    public static void reportExtra1(int moduleId, String type) {
        DataReportManager.reportModuleLogData(
                moduleId,
                200458,
                2,
                6,
                33,
                DataReportManager.getParamMap(
                        "ext1", type
                )
        );
    }

    // 300036
    public static void reportStatType(int moduleId, int intType) {
        // The int type is sent as its decimal string in the "type" parameter.
        DataReportManager.reportModuleLogData(
                moduleId,
                300036,
                3,
                6,
                37,
                DataReportManager.getParamMap(
                        "type", String.valueOf(intType)
                )
        );
    }

    // 200613 角色id
    public static void reportRoleId(int moduleId, long roleId) {
        // The role id is sent as its decimal string under "ext6".
        DataReportManager.reportModuleLogData(
                moduleId,
                200613,
                2,
                6,
                24,
                DataReportManager.getParamMap("ext6", String.valueOf(roleId))
        );
    }

    /**
     * Turns a category type into ext1: 0 gives 1, 4 gives 2, and 8 gives 3 or 4 depending on the
     * account type. Any other type, or type 8 with neither account type, gives 0. The report goes
     * through reportWithType with 106009 as the first argument, and its type is "1" for a
     * lucky-star contact and null otherwise. ext1 is always attached, because String.valueOf never
     * returns an empty string.
     */
    public static void reportContactTag(int type, Object object) {
        int extraType = 0;
        switch (type) {
            case 0:
                extraType = 0x01;
                break;
            case 4:
                extraType = 0x02;
                break;
            case 8:
                if (FriendConfigUtil.isAccountTypeOne()) {
                    extraType = 0x03;
                } else if (FriendConfigUtil.isAccountTypeTwo()) {
                    extraType = 0x04;
                }
                break;
        }
        boolean isLuckyStar = false;
        if (object instanceof Contact) {
            isLuckyStar = ((Contact) object).f_isLuckyStar;
        }
        reportWithType(106009, isLuckyStar ? "1" : null, String.valueOf(extraType));
    }

    /**
     * Each listed category type sends its own code with no parameters. An unlisted type, or type 8
     * when neither account type check passes, sends nothing.
     */
    public static void reportTabShown(int moduleId, int type) {
        if (type == 4) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200153,
                    2,
                    6,
                    33,
                    null
            );
        } else if (type == 0) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200258,
                    2,
                    6,
                    24,
                    null
            );
        } else if (type == 8) {
            if (FriendConfigUtil.isAccountTypeOne()) {
                DataReportManager.reportModuleLogData(
                        moduleId,
                        200158,
                        2,
                        6,
                        33,
                        null
                );
            } else if (FriendConfigUtil.isAccountTypeTwo()) {
                DataReportManager.reportModuleLogData(
                        moduleId,
                        200301,
                        2,
                        6,
                        33,
                        null
                );
            }
        } else if (type == 10) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200154,
                    2,
                    6,
                    33,
                    null
            );
        } else if (type == 9) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200156,
                    2,
                    6,
                    33,
                    null
            );
        } else if (type == 13) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200392,
                    2,
                    6,
                    24,
                    null
            );
        }

    }

    /**
     * Matches the exact sort-option labels with TextUtils.equals, so a null or unmatched option
     * sends nothing.
     */
    public static void reportSortOption(int moduleId, String option) {
        if (TextUtils.equals(option, "按段位高低")) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200149,
                    2,
                    6,
                    33,
                    null
            );
        } else if (TextUtils.equals(option, "按离线时间")) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200150,
                    2,
                    6,
                    33,
                    null
            );
        } else if (TextUtils.equals(option, "双向关注优先")) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200151,
                    2,
                    6,
                    33,
                    null
            );
        }
    }

    /**
     * Sends the reportWithType report with no type and no ext1.
     */
    public static void reportSimple(int moduleId) {
        reportWithType(moduleId, null, null);
    }

    /**
     * ext1 is added only when it is non-empty; the "type" entry is always requested, even when it
     * is null.
     */
    public static void reportWithType(int actionId, String type, String extra1) {
        Map<String, String> map = DataReportManager.getParamMap("type", type);
        if (!TextUtils.isEmpty(extra1)) {
            map.put("ext1", extra1);
        }
        DataReportManager.reportModuleLogData(
                actionId,
                200144,
                2,
                6,
                33,
                map
        );
    }

    /**
     * The two extra keys fill the first two positions of the common parameters, and the int type
     * is written to "ext1" as a string. AppointmentHandler passes 1, 2 or 3 here.
     */
    public static void reportWithExtra(int moduleId, int type, String extKey2, String extKey3) {
        Map<String, String> map = DataReportManager.getCommonParam(
                extKey2,
                extKey3,
                null,
                null,
                null
        );
        map.put("ext1", String.valueOf(type));
        DataReportManager.reportModuleLogData(
                moduleId,
                200147,
                2,
                6,
                33,
                map
        );
    }

    /**
     * The boolean picks between two report codes; the parameters are built the same way in both
     * cases.
     */
    public static void reportBoolWithExtra(int moduleId, boolean type, String extKey2, String extKey3) {
        Map<String, String> map = DataReportManager.getCommonParam(
                extKey2,
                extKey3,
                null,
                null,
                null
        );
        if (type) {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200152,
                    2,
                    6,
                    33,
                    map
            );
        } else {
            DataReportManager.reportModuleLogData(
                    moduleId,
                    200146,
                    2,
                    6,
                    33,
                    map
            );
        }
    }
}
