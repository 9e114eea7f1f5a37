/*
 * Callbacks a host implements to act on comment actions; the popup in this package calls
 * blockUser, deleteComment, deleteReply and setTop through CommentConfig.listener, and the host
 * does the actual work.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

public interface CommentActionListener {
    void onCommentAction(int prePageWhenClick, long scheme);

    void onAvatarClick(long userId);

    void setTop(CommentConfig config, CommentItem item);

    void blockUser(long blockUserId);

    void deleteComment(CommentItem item);

    void deleteReply(long commentId, CommentItem item);

    void onReport(long mReportId, CommentItem item);

    void onReplyAdded(long commentId, CommentItem item);

    void onFeedUpdate(long feedId, int pageInex);
}
