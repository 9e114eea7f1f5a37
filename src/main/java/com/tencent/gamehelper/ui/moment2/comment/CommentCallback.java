package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * Everything that happens to the comments of one feed, for a view that shows them: count
 * changes, the comment box being opened or closed, comments added, deleted or replied to, and
 * taps and long presses on a comment.
 */
public interface CommentCallback {
    void onCommentCountChanged(int count, long feedId);

    void onMomentAction(long feedId, int action);

    void onCommentStart(long feedId);

    void onCommentCancel(long feedId);

    void onCommentAdded(long feedId, CommentItem item);

    void onCommentDeleted(long feedId, CommentItem item);

    void onCommentReplied(long feedId, CommentItem item);

    void onCommentClicked(CommentItem item);

    void onCommentLongClicked(CommentHelper helper, CommentItem item);
}
