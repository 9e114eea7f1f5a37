/*
 * Request carrying the chatters whose friendship data is to be queried.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class IMGetChattersFriendshipMatrixReq {
    public List<IMChatter> checkChatters;    //待查询的IMChatter列表
}
