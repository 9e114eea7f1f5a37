/*
 * Holds one row of a grid-style group chat list: either a loading placeholder or two side-by-side
 * categories.
 */
package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.ContactCategory;

/**
 * 支持GridView的群聊列表item
 */

public class ChatRoomListItem {

    // 加载条目
    public boolean isLoading;

    public ContactCategory leftCategory;
    public ContactCategory rightCategory;
}
