package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.ContactCategory;

import java.util.List;

/**
 * The rooms of one category shown together as a grid.
 */
public class ChatRoomGroupItem {
    public List<ContactCategory> thumbList;
}
