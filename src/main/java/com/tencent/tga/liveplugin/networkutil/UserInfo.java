package com.tencent.tga.liveplugin.networkutil;

/**
 * Profile of the signed-in viewer as the live room shows it (avatar, level, team medal).
 */
public class UserInfo {

    private static final UserInfo sInstance = new UserInfo();

    public static UserInfo getInstance() {
        return sInstance;
    }

    public String mOpenid = "";
    public String mAvatarUrl = "";
    public String mNickName = "";
    /** VIP level; danmu colours need a minimum level. */
    public int userLevel;
    public String team_medal_id = "";
    public int team_medal_level;

    public synchronized void clear() {
        mOpenid = "";
        mAvatarUrl = "";
        mNickName = "";
        userLevel = 0;
        team_medal_id = "";
        team_medal_level = 0;
    }

    @Override
    public String toString() {
        return "UserInfo{openid=" + mOpenid + ", nick=" + mNickName + ", level=" + userLevel
                + ", team_medal_id=" + team_medal_id + ", team_medal_level=" + team_medal_level + "}";
    }
}
