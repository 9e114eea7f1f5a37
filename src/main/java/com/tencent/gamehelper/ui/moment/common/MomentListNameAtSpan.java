/*
 * Replaces the name span's click with a comment-more callback that carries the wrapper's game and
 * feed ids, so the name id plays no part in the click.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.view.View;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;

public class MomentListNameAtSpan extends NameAtSpan {

    public MomentListNameAtSpan(FeedItem item, long nameId) {
        super(item, nameId);
    }

    @Override
    public void onClick(View widget) {
        CommentWrapper commentWrapper = mCommentWrapper;
        // With no wrapper attached yet, the click does nothing.
        if (commentWrapper != null) {
            commentWrapper.commentListener.onCommentMoreClick(commentWrapper.gameId, commentWrapper.feedId);
        }
    }
}
