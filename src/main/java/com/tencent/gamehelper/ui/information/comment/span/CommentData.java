/*
 * Type codes for ComClickSpan, selecting username or comment click handling.
 */
package com.tencent.gamehelper.ui.information.comment.span;

public class CommentData {
    public static final int CLICK_USERNAME = 1;
    public static final int CLICK_COMMENT = 2;
}
