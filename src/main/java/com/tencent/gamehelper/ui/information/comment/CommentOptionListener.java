/*
 * Callback set for operations on one Comment (delete, open, favor, share, copy, hide); only
 * deletion also receives a Context.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;

import com.tencent.gamehelper.model.Comment;

public interface CommentOptionListener {
    void deleteComment(Context context, Comment comment);
    void openComment(Comment comment);
    void favorComment(Comment comment);
    void shareComment(Comment comment);
    void copyComment(Comment comment);
    void hideComment(Comment comment);
}
