package com.tencent.gamehelper.netscene;

/**
 * Joins a circle with a greeting message to its members ({@link JoinCircleScence}).
 */
public class SendGreetingScene extends JoinCircleScence {

    public SendGreetingScene(long gameId, long circleId, String userId, String message) {
        super(gameId, circleId, userId, message);
    }
}
