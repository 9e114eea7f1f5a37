/*
 * Request listing the chatters whose friendships should be checked.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMGetChattersFriendshipMatrixReq {
    public List<IMChatter> checkChatters;
}
