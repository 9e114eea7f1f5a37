/*
 * Extends the moment delete request for circles by adding cleId and isAdmin to the inherited map
 * after the parent fills it.
 */
package com.tencent.gamehelper.netscene;

public class CircleFeedDeleteScence extends MomentDeleteScene {

    public CircleFeedDeleteScence(boolean isAdmin, int game, long drgonFeedId, long userId, long cleId, int feedType) {
        super(game, drgonFeedId, userId, feedType);
        params.put("cleId", cleId);
        params.put("isAdmin", isAdmin);
    }

}
