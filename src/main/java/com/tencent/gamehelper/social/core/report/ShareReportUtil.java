/*
 * Enumerations for share reporting. ShareSource numbers the places a share is sent to, and
 * ShareAction pairs a number with the action string that ShareReportEntity stores as its action.
 * ShareReportEntity keeps the source as getValue() and the action as getActionName(), so
 * conversions go through those two methods.
 */
package com.tencent.gamehelper.social.core.report;

public class ShareReportUtil {

    public enum ShareSource{

        /**
         * The values run 0 to 11 without gaps and must match the cases in valueOf(int); a new
         * constant also needs a case there.
         */
        SHARE_SOURCE_NULL(0),
        SHARE_SOURCE_WX(1),
        SHARE_SOURCE_PYQ(2),
        SHARE_SOURCE_QQ(3),
        SHARE_SOURCE_QZONE(4),
        SHARE_SOURCE_CONTACT(5),
        SHARE_SOURCE_FRIENDS(6),
        SHARE_SOURCE_GROUP(7),
        SHARE_SOURCE_MOMENT(8),
        SHARE_SOURCE_OPEN_BLACK_GROUP(9),
        SHARE_SOURCE_WX_MINI_APP(10),
        SHARE_SOURCE_QQ_MINI_APP(11);



        private int value;

        private ShareSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Overloads the built-in valueOf(String) with a lookup by stored value. Only 0 to 11 map to
         * a constant.
         */
        public static ShareSource valueOf(int value) {
            // Any other number, such as 12 or -1, returns null, so callers must check the result
            // before using it.
            switch(value) {
                case 0:
                    return SHARE_SOURCE_NULL;
                case 1:
                    return SHARE_SOURCE_WX;
                case 2:
                    return SHARE_SOURCE_PYQ;
                case 3:
                    return SHARE_SOURCE_QQ;
                case 4:
                    return SHARE_SOURCE_QZONE;
                case 5:
                    return SHARE_SOURCE_CONTACT;
                case 6:
                    return SHARE_SOURCE_FRIENDS;
                case 7:
                    return SHARE_SOURCE_GROUP;
                case 8:
                    return SHARE_SOURCE_MOMENT;
                case 9:
                    return SHARE_SOURCE_OPEN_BLACK_GROUP;
                case 10:
                    return SHARE_SOURCE_WX_MINI_APP;
                case 11:
                    return SHARE_SOURCE_QQ_MINI_APP;
                default:
                    return null;
            }
        }
    }

    /**
     * Numbered 0 to 22 in declaration order. No lookup from a number or name back to a constant is
     * defined here.
     */
    public enum ShareAction {
        /**
         * "NULL" is the default action name used by ShareReportEntity and BaseShareInfo.
         */
        SHARE_ACTION_NULL(0, "NULL"),
        SHARE_ACTION_INFO(1, "shareInfo"),
        SHARE_ACTION_VIDEO(2, "shareVideo"),
        SHARE_ACTION_BATTLE(3, "shareMatch"),
        SHARE_ACTION_WEB(4, "shareH5"),
        SHARE_ACTION_TOPIC(5, "shareTopic"),
        SHARE_ACTION_USER_INFO(6, "shareUserInfo"),
        SHARE_ACTION_IMAGE(7, "shareImage"),
        SHARE_ACTION_BLACK_SHOP(8, "shareBlackShop"),
        SHARE_ACTION_APP(9, "shareApp"),
        SHARE_ACTION_GUN_INFO(10, "shareGunInfo"),
        SHARE_ACTION_SENSE(11, "shareSense"),
        SHARE_ACTION_COLUMN(12, "shareColumn"),
        SHARE_ACTION_FRIEND_INTER(13, "shareFriendInter"),   //好友关系
        SHARE_ACTION_OASIS(14, "shareOasis"), //绿洲
        SHARE_ACTION_RECHARGE_RANK(15, "shareRechargeRank"), //充值榜档案页
        SHARE_ACTION_NEWS_RANK(16, "shareNewsRank"), //资讯榜档案页
        SHARE_ACTION_ACHIEVEMENT(17, "shareAchievement"), //成就
        SHARE_ACTION_ASSETS(18, "shareAssets"), //资产
        SHARE_ACTION_MOMENT_VIDEO(19,"shareMomentVideo"), //带视频的动态
        SHARE_ACTION_MOMENT(20,"shareMoment"), //动态
        /**
         * Its action string uses underscores rather than camel case, so code matching names must
         * use this exact string.
         */
        RECHARGING_LIST_SHARE_INFO(21,"recharging_list_share"), //充值链接分享
        SHARE_ACTION_INFO_BUNDLE(22, "shareInfoBundle");

        private int value;
        /**
         * This field is separate from the built-in Enum.name(): name() returns the constant
         * identifier, such as "SHARE_ACTION_INFO", while getActionName returns this string, such
         * as "shareInfo".
         */
        private String name;

        private ShareAction(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getActionName() {
            return this.name;
        }

        public int getValue() {
            return this.value;
        }
    }

}
