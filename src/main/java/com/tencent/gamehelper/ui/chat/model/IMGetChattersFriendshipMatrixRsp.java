/*
 * Friendship results keyed by a numeric long id, each value a ChatterFriendship list.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.Map;

public class IMGetChattersFriendshipMatrixRsp {
    public Map<Long, ChatterFriendship> roleIdFriendshipMap;   //会话中每个会话人物的指定好友关系信息
}
