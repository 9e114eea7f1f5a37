/*
 * Reuses the moment comment request and adds cleId to the parameter map after the parent
 * constructor has filled it.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * 兴趣圈评论scene
 */

public class CircleAddCommentScence extends MomentAddCommentScene {
    public CircleAddCommentScence(CommentItem item, long gameId, long momentId,long cleId) {
        super(item, gameId, momentId);
        params.put("cleId", cleId);
    }
}
