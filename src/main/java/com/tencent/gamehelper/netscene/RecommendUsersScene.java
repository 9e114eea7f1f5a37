package com.tencent.gamehelper.netscene;

/**
 * One page of the users recommended under a circle suggestion ({@link CircleUsersByRecoidScene}),
 * the suggestion id being sent as recoId; the caller reads title, list, hasMore and lastIndex.
 */
public class RecommendUsersScene extends CircleUsersByRecoidScene {

    public RecommendUsersScene(int gameId, int suggestId, int lastIndex) {
        super(gameId, suggestId, lastIndex);
    }
}
