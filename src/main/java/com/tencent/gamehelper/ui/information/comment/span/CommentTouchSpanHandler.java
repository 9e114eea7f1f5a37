/*
 * Factory that CommentSpanner calls to make the clickable spans for user-name ranges and comment
 * ranges.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.moment.common.TouchSpan;

public interface CommentTouchSpanHandler {
    TouchSpan createUserSpan(Comment comment);
    TouchSpan createCommentSpan(Comment comment);
}
