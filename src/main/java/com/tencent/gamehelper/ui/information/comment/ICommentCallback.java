package com.tencent.gamehelper.ui.information.comment;

import android.view.View;

import com.tencent.gamehelper.model.Comment;

/**
 * Actions a comment view reports to its host page, reached through
 * CommentWrapperV2.mCommentCallback.
 */
public interface ICommentCallback {
    void onReply(Comment comment);

    void onReport(View view, Comment comment);

    void onLongClick(View view, Comment comment);

    void onContentClick(Comment comment, String roleId);

    void onSetTop(View view, Comment comment);

    void onNameAtClick(long roleId);

    /** A click on the commenter; hosts that open nothing leave this empty. */
    default void onUserClick(long userId) {
    }
}
