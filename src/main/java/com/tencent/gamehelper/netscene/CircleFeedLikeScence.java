/*
 * A MomentLikeScene request that also sends cleId, which is added to the inherited params after
 * the parent constructor runs.
 */
package com.tencent.gamehelper.netscene;

public class CircleFeedLikeScence extends MomentLikeScene {

    public CircleFeedLikeScence(int gameId, long roleId, String nickName, long topicId, long commentId, int type, long cleId) {
        super(gameId, roleId, nickName, topicId, commentId, type);
        params.put("cleId", cleId);
    }
}
