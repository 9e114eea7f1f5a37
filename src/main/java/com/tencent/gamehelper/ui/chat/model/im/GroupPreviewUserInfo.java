/*
 * Basic preview user fields: id, nickname, icon, gender and a hide-gender flag.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 新人预览页，用于展示用户信息
 */
public class GroupPreviewUserInfo {
    public long userId;
    public String nickName;
    public String userIcon;
    public int gender;
    public int hideGender;
}
