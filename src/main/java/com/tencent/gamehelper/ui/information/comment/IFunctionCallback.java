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

    void onAddBlackList(Comment comment);

    void onCommentClick(Comment comment);
}
