/*
 * String constants for comment pages; each value is its constant's name in lower case.
 */
package com.tencent.gamehelper.ui.information.comment;

public class CommentConstant {

    public static final String DEFAULT_PAGE = "comment_default_page";
    public static final String COMMENT_1_PAGE = "comment_1_page";
    public static final String COMMENT_2_PAGE = "comment_2_page";
}
