package com.tencent.gamehelper.entity;

import com.tencent.gamehelper.model.ContactCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持GridView的首页群列表
 */

public class GridChatRooms {
    /**
     * Starts empty so callers can add to it without a null check.
     */
    public List<ContactCategory> displayList = new ArrayList<ContactCategory>();
}
