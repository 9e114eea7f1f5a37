/*
 * Exchange payload with an id, text, user and role ids, long createAt and endAt values, a hasApply
 * flag and an EscapeItemInfo.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyEscapeExchangeInfo {
    public long id;
    public String text;
    public long userId;
    public long appRoleId;
    public long createAt;
    public long endAt;
    public int hasApply;

    public EscapeItemInfo itemInfo;
}
