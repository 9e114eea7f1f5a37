package com.tencent.gamehelper.entity;

/**
 * A header row of the chat room contact list (title, "more" link, owning role), or a divider
 * between categories (isDivider) or between rooms (isThumbDivider).
 */
public class ChatRoomCategory {
    public String title;
    public boolean hasMore;
    public long roleId;
    public boolean isDivider;
    public boolean isThumbDivider;
}
