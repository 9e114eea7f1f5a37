package com.tencent.gamehelper.ui.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the share-to-friends picker. The type says which contacts the page lists:
 * 1 recent contacts, 2 app friends, 3 game friends, 4 groups.
 */
public class FriendCategory {
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_APP_FRIEND = 2;
    public static final int TYPE_GAME_FRIEND = 3;
    public static final int TYPE_GROUP = 4;

    private final int type;
    private List<Object> contacts = new ArrayList<>();

    public FriendCategory(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        switch (type) {
            case TYPE_RECENT:
                return "最近联系";
            case TYPE_APP_FRIEND:
                return "好友";
            case TYPE_GAME_FRIEND:
                return "游戏好友";
            case TYPE_GROUP:
                return "群聊";
            default:
                return "";
        }
    }

    public String getEmptyTips() {
        switch (type) {
            case TYPE_RECENT:
                return "暂无最近联系人";
            case TYPE_APP_FRIEND:
                return "暂无好友";
            case TYPE_GAME_FRIEND:
                return "暂无游戏好友";
            case TYPE_GROUP:
                return "暂无群聊";
            default:
                return "暂无数据";
        }
    }

    public List<Object> getContacts() {
        return contacts;
    }

    /**
     * A null list is stored as an empty one.
     */
    public void setContacts(List<Object> contacts) {
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
    }
}
