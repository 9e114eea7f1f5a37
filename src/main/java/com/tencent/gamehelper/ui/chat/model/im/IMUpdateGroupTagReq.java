/*
 * Request that sets a group's team-up preferences: game mode, play style and school requirement.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMUpdateGroupTagReq {
    public String sessionId;
    public String userId;
    public String gameMode; //对应组队界面“期望游戏模式”一栏
    public String theme;    //对应组队界面“期望游戏风格”一栏
    public int schoolLimit; //对应组队界面“要求认证校园”
}
