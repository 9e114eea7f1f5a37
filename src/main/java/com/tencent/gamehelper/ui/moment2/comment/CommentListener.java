package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * Callbacks a comment view raises when a comment of the given feed is liked, added or deleted.
 */
public interface CommentListener {
    /**
     * 点赞/取消点赞
     * @param feedId
     * @param commentItem
     */
    boolean onCommentLikeClick(long feedId, CommentItem commentItem);

    /**
     * 评论添加
     * @param feedId
     * @param commentItem
     */
    void onCommentAdd(long feedId, CommentItem commentItem);

    /**
     * 删除某条评论
     * @param feedId
     * @param commentItem
     */
    void onCommentDelete(long feedId, CommentItem commentItem);

    /** Tap on "more comments" of a feed; gameIdOrPos is what the list passes (game id or position). */
    default void onCommentMoreClick(int gameIdOrPos, long feedId) {
    }

    /** Tap on "more replies" of a comment. */
    default void onCommentMoreReplyClick(long commentId) {
    }

    /** Tap on a commenter's name. */
    default void onCommentNameClick(long userId, int jumpType) {
    }

    /** A forwarded item shown as a comment was deleted. */
    default void onForwardDelete(CommentItem commentItem) {
    }

    /** The comment is pinned to the top. */
    default void onCommentSetTop(CommentWrapper wrapper, CommentItem commentItem) {
    }

    /** The feed's author pins the comment to the top. */
    default void onCommentAuthorSetTop(CommentWrapper wrapper, CommentItem commentItem) {
    }

    /** Tap on an @name inside a comment. */
    default void onCommentAtNameClick(long userId) {
    }

    /** The commenter is put on the black list. */
    default void onCommentUserBlack(long userId) {
    }
}
