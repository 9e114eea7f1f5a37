/*
 * Holds one contact search hit; SearchViewModel ranks hits by full match first, then lower
 * matchType, then lower contactType, so these constant values set the ranking order.
 */
package com.tencent.g4p.friend.search.model;

public class SearchItemContactBean {
    public static final int SPECIAL_ATTENTION = 0;
    public static final int USER_FRIEND = 1;
    public static final int GAME_FRIEND = 2;

    public static final int REMARK = 0;
    public static final int USER_NAME = 1;
    public static final int ROLE_NAME = 2;
    public static final int USER_ID = 3;

    /**
     * 是否全匹配
     */
    public boolean isFullMatch;

    /**
     * 备注名，用户名，游戏角色名，用户id
     */
    public int matchType;

    //特别关心，用户好友，游戏好友
    public int contactType;

    public String remark;

    public long userId;

    public Object data;
}
