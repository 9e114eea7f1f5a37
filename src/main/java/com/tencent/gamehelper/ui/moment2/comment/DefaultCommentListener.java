/*
 * Supplies a `CommentListener` whose like click returns true and whose add and delete callbacks do
 * nothing. The other callbacks keep the interface's empty defaults.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * 用于各类事件的默认Listener
 */
public class DefaultCommentListener implements CommentListener {
    @Override
    public boolean onCommentLikeClick(long feedId, CommentItem commentItem) {
        return true;
    }

    @Override
    public void onCommentAdd(long feedId, CommentItem commentItem) {

    }

    @Override
    public void onCommentDelete(long feedId, CommentItem commentItem) {
    }
}
