package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.ContactCategory;

/**
 * One row of the chat room list: up to two rooms side by side, or the loading footer.
 */
public class ChatRoomItem {
    public ContactCategory left;
    public ContactCategory right;
    public boolean loading;
}
