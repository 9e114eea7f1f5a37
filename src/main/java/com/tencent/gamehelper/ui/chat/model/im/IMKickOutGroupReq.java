/*
 * Request with user and session strings plus a list of Long user ids.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.ArrayList;

public class IMKickOutGroupReq {
    public String userId;
    public String sessionId;
    public ArrayList<Long> kickoutUserIdList;
}
