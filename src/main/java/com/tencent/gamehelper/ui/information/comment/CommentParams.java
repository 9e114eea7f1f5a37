package com.tencent.gamehelper.ui.information.comment;

/**
 * What a comment list and its spans share: the id of the comment to highlight, and the handler of
 * the per-comment actions (share, hide, ...).
 */
public class CommentParams {

    /** f_commentId of the comment to highlight, or empty for none. */
    public String blingCommentId = "";

    /** Receives the actions chosen on a comment; must be set before a span is clicked. */
    public CommentOptionListener adapter;

    public CommentParams() {
    }

    public CommentParams(String blingCommentId, CommentOptionListener adapter) {
        this.blingCommentId = blingCommentId;
        this.adapter = adapter;
    }
}
