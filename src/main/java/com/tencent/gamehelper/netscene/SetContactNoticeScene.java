package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Contact;

/**
 * Subscribes to a game friend's online notice ({@link FriendsSubscribeScene}); with isSendMsg the
 * server's greeting is sent to the friend once the subscription succeeds.
 */
public class SetContactNoticeScene extends FriendsSubscribeScene {

    public SetContactNoticeScene(Contact contact, boolean isSendMsg) {
        super(contact, isSendMsg);
    }
}
