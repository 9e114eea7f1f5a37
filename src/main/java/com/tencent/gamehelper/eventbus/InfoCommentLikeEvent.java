/*
 * Event payload that identifies a comment by its info id and comment id string, flags whether it
 * is a sub-comment, and carries an int like value.
 */
package com.tencent.gamehelper.eventbus;

public class InfoCommentLikeEvent {

    public InfoCommentLikeEvent(long infoId, String commentId, boolean isSubComment, int like) {
        this.infoId = infoId;
        this.commentId = commentId;
        this.isSubComment = isSubComment;
        this.like = like;
    }

    public long infoId;
    public String commentId;
    public boolean isSubComment;
    public int like;
}
