package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;

import com.tencent.gamehelper.model.Comment;

/**
 * Comment actions reached through CommentWrapperV2.mFunctionCallback. ComClickSpan calls
 * onUserNameClick and onCommentClick.
 */
public interface IFunctionCallback {
    void onDelete(Context context,Comment comment);

    void onAuthorSetTop(Comment comment);

    void onUserNameClick(Comment comment);

    void onAvatarClick(Comment comment);

    boolean onLikeChange(Comment comment);

    /** Screens without a black-list action ignore it. */
    default void onAddBlackList(Comment comment) {
    }

    /** Screens that open nothing on a comment tap ignore it. */
    default void onCommentClick(Comment comment) {
    }
}
