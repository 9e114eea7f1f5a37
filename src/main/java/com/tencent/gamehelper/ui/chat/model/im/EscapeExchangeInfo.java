/*
 * One trade listing: its id, creation and end times, the listed item, a title and the lister's
 * user and role details.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 交易行推送内容的数据结构
 */
public class EscapeExchangeInfo {

    public long id;
    public long endAt;
    public long createAt;
    public EscapeItemInfo itemInfo;
    public String text; // 标题
    public UserInfo userInfo; // 上架人信息

    public static class UserInfo {
        public String icon;
        public String name;
        public long userID;
        public String roleName;
        public long appRoleID;
    }
}
