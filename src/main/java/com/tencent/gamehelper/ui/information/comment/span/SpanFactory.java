/*
 * Supplies the spans CommentSpanBuilder attaches: one over a user's name range and one over a
 * comment's content range.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.moment.common.CommentSubItem;

public interface SpanFactory {
    CommentSubItem createUserSpan(Comment comment);
    CommentSubItem createContentSpan(Comment comment);
}
