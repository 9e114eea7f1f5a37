/*
 * Request for the session id of a user's chat with an official account.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionIdOfOfficialAccountReq {
    public String token;
    public String userId;
    // 获取OfficialAccount
    public String officialAccountId;
}
