package com.tencent.gamehelper.netscene;

/**
 * Next recommended nearby user of a game; same request as {@link RecommendUserScene}.
 */
public class GetRecommendUserScene extends RecommendUserScene {

    public GetRecommendUserScene(int gameId) {
        super(gameId);
    }
}
