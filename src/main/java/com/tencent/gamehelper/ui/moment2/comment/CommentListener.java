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
}
