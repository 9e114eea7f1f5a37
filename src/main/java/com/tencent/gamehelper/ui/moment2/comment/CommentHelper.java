package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * Comment state of the feed a view currently shows: which feed and whose it is, and where comment
 * actions (avatar taps, deletes, replies, reports) are sent. A view makes one, gives it the
 * listener, and calls setFeed each time it is bound to another feed.
 */
public class CommentHelper {
    public CommentActionListener commentListener;
    public CommentCallback commentCallback;

    private long feedId;
    private long feedUserId;

    public void setFeed(long feedId, long feedUserId) {
        this.feedId = feedId;
        this.feedUserId = feedUserId;
    }

    public long getFeedId() {
        return feedId;
    }

    public long getFeedUserId() {
        return feedUserId;
    }

    /**
     * True when the current feed was posted by the given user.
     */
    public boolean isFeedOwner(long userId) {
        return feedUserId != 0 && feedUserId == userId;
    }

    public void onAvatarClick(long userId) {
        if (commentListener != null) {
            commentListener.onAvatarClick(userId);
        }
    }

    public void deleteComment(CommentItem item) {
        if (commentListener != null && item != null) {
            commentListener.deleteComment(item);
        }
        if (commentCallback != null && item != null) {
            commentCallback.onCommentDeleted(feedId, item);
        }
    }

    public void onReplyAdded(long commentId, CommentItem item) {
        if (commentListener != null && item != null) {
            commentListener.onReplyAdded(commentId, item);
        }
        if (commentCallback != null && item != null) {
            commentCallback.onCommentReplied(feedId, item);
        }
    }

    public void onReport(long reportId, CommentItem item) {
        if (commentListener != null) {
            commentListener.onReport(reportId, item);
        }
    }

    public void onCommentClick(CommentItem item) {
        if (commentCallback != null && item != null) {
            commentCallback.onCommentClicked(item);
        }
    }

    public void onCommentLongClick(CommentItem item) {
        if (commentCallback != null && item != null) {
            commentCallback.onCommentLongClicked(this, item);
        }
    }
}
