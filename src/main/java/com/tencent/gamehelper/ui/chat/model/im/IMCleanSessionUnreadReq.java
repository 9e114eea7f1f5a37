/*
 * Request to clear a user's unread session counts, sent with a token.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMCleanSessionUnreadReq {
    public String userId;
    public String token;

}
