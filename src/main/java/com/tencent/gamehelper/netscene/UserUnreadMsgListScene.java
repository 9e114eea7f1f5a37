package com.tencent.gamehelper.netscene;

/**
 * One page of the user's unread moment messages of a type ({@link UnreadMsgListScene}).
 */
public class UserUnreadMsgListScene extends UnreadMsgListScene {

    public UserUnreadMsgListScene(int type, long fromTime, long lastReadTime) {
        super(type, fromTime, lastReadTime);
    }
}
