package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

/**
 * The player shown in the season overview header: name, avatar, and the grade icon url and name
 * of the mode on screen.
 */
public class HeaderUserData {
    public String nickname;
    public String avatar;
    public String gradeLevel;
    public String gradeName;
}
