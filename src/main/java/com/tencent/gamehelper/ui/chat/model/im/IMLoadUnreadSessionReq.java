/*
 * Paged request with a user id, an int page index and page size, and a token.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMLoadUnreadSessionReq {
    public String userId;
    public int pageIndex;
    public int pageSize;
    public String token;
}
