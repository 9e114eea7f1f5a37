/*
 * Holds the shape of a response about one friend: a profile, a shield value, a list of role
 * entries, team statistics and intimacy details. The nested classes are plain field holders with
 * no logic. Because they are non-static inner classes, each instance needs an enclosing
 * FriendSettingResponse to be created.
 */
package com.tencent.g4p.chatv2.data.netdata;

import java.util.ArrayList;

public class FriendSettingResponse {
    public class FriendInfo {
        public String avatar;
        public String roleName;
        public String nickname;
        public int sex;
        public int platform;
        public String roleDesc;
        public String certDesc;
        public int certStyle;
        /**
         * isValid is an int, not a boolean, like most flags in these holders.
         */
        public int isValid;
    }

    public class RoleInfo {
        public boolean isMainUin;
        public int gameId;
        public int serverId;
        public String serverName;
        public String areaName;
        public int areaId;
        public int isGameFriend;
        public long roleId;
        public String uin;
        public String uinType;
        public String roleName;
        public int add;
        public String icon;
        public String roleDesc;
        public String gameStatus;
        public int level;
        public int vest;
        public int online;
        public int notify;
        public int receive;
    }

    public class TeamInfo {
        public int teamUpTimes;
        public int gamePlayTime;
        public int winTimes;
        public int getRating;
    }

    public class IntimacyInfo {
        public int intimacy;
        public String relationDesc;
        public int intimacyRelation;
        public String becomeFriendTime;
        public String icon;
        public String textColor;
    }

    public FriendInfo friendInfo;
    public int shield;
    /**
     * This stays null until something assigns it, because no constructor or initializer creates
     * the list.
     */
    public ArrayList<RoleInfo> roleInfos;
    public TeamInfo teamInfo;
    public IntimacyInfo intimacyInfo;
}
