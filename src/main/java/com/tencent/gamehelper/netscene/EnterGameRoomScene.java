package com.tencent.gamehelper.netscene;

/**
 * Joins the game started in a nearby-battle group (response data.gameData); same request as
 * {@link MemberOpenGameScene}.
 */
public class EnterGameRoomScene extends MemberOpenGameScene {

    public EnterGameRoomScene(int gameId, long groupId, long roleId) {
        super(gameId, groupId, roleId);
    }
}
