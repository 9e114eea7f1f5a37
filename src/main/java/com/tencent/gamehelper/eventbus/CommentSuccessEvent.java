/*
 * Event payload carrying the long id of one info item.
 */
package com.tencent.gamehelper.eventbus;

public class CommentSuccessEvent {

    public CommentSuccessEvent(long infoId) {
        this.infoId = infoId;
    }

    public long infoId;
}
