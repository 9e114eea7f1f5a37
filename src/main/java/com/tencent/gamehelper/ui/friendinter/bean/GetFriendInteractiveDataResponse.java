/*
 * Response model for friend interaction data: an intimacy badge, the time the two became friends,
 * both users' profiles, and two lists of per-mode statistics. Every field is public and takes the
 * Java default, so object and list fields stay null when the payload omits them.
 */
package com.tencent.gamehelper.ui.friendinter.bean;

import java.util.ArrayList;

public class GetFriendInteractiveDataResponse {

    public IntimacyInfo intimacyInfo;
    public String becomeFriendTime;
    public UserInfo userInfo;
    public UserInfo friendUserInfo;
    public int isTempFriend;
    public int recentModeType;
    public ArrayList<InteractiveData> interactiveData;
    public ArrayList<InteractiveEscapeData> interactiveEscapeData;

    public static class IntimacyInfo {
        public String icon;
        public int intimacyRelation;
        public String relationDesc;
        public int intimacy;
        public String bgColor;
        public String textColor;
        public String heartlineIcon;
    }

    public static class UserInfo {
        public long userId;
        public String roleName;
        public String roleDesc;
        public String avatar;
        public String nickname;
        public int hideSex;
        public int sex;
        public String certDesc;
        public String avatarFrame;
        public int certStyle;
    }

    /**
     * One statistics record per mode entry; the counters are primitives and read 0 when absent.
     */
    public static class InteractiveData {
        public int rescueMeTimes;
        public int rescueTimes;
        public int revengeMeTimes;
        public int revengeHeTimes;
        public int gamePlayTime;
        public String slogan;
        public String title;
        public String modeBg;
        public long lastGameTime;
        public int teamUpTimes;
        public int collDestroy;
        public String modeDesc;
        public int getRating;
        public int winTimes;
        public String seasonName;
        public long lastWinTime;
        public String seasonId;
        public int revivalHeTimes;
        public int revivalMeTimes;
        public int mostGameMode;
        public String extendText1;
        public String extendText2;
    }

    /**
     * Shares many counter names with InteractiveData, but types seasonId and lastWinTime as int
     * instead of String and long.
     */
    public static class InteractiveEscapeData {
        public int revengeMeTimes;
        public int seasonId;
        /**
         * incomeSum is a boxed Long, so it is null when absent, unlike the primitive counters
         * beside it; unboxing a null throws NullPointerException.
         */
        public Long incomeSum;
        public int winTimes;
        public int gamePlayTime;
        public String slogan;
        public String title;
        public String lastGameMapUrl;
        public int rescueMeTimes;
        public int rescueTimes;
        public int revengeHeTimes;
        public String lastGameMapName;
        public String seasonName;
        public int maxGameDate;
        public int lastWinTime;
        public int teamUpTimes;
        public int collDestroy;
        public long lastGameTime;
        public int maxGameTimes;
        public long maxWinTimes;
        public String extendText1;
        public String extendText2;
    }

}
