/*
 * Asks for the session id between one user and one official account, authenticated by token.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetSessionIdOfOfficialAccountReq {
    public String userId;               //发起人的userId
    public String officialAccountId;    //公众号id
    public String token;                //验证的token
}
