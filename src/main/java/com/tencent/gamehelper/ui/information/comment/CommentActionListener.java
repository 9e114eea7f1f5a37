/*
 * Callback set for acting on one Comment: reply, report, and two top toggles, two of which also
 * receive the clicked View.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.view.View;

import com.tencent.gamehelper.model.Comment;

public interface CommentActionListener {
    void replyComment(Comment comment);
    void toggleTop(Comment comment);
    void reportComment(View v, Comment comment);
    void toggleTopComment(View v, Comment comment);
}
