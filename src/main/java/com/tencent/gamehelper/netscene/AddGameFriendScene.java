package com.tencent.gamehelper.netscene;

/**
 * Game-friend request from one's role to another role of the current game, sent from the home
 * page; same request as {@link SendProposeFriendScene}.
 */
public class AddGameFriendScene extends SendProposeFriendScene {

    public AddGameFriendScene(int gameId, long proposerRoleId, long respondentRoleId, int apiVersion) {
        super(gameId, proposerRoleId, respondentRoleId, apiVersion);
    }
}
