/*
 * Plain holder for a comment-list title row: item type, sort order, comment count and title text.
 */
package com.tencent.gamehelper.model;

public class CommentTitleItem {
    public int itemType;
    public int orderType;
    public int numofComments;
    public String title;

    /**
     * Title defaults to an empty string rather than null.
     */
    public CommentTitleItem(int itemType, int orderType, int numofComments) {
        this(itemType, orderType, numofComments, "");
    }

    public CommentTitleItem(int itemType, int orderType, int numofComments, String title) {
        this.itemType = itemType;
        this.orderType = orderType;
        this.numofComments = numofComments;
        this.title = title;
    }
}
