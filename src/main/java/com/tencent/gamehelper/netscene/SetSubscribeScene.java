package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Contact;

/**
 * Subscribes to a game friend ({@link GameFriendSubscribeScene}); with isSendMsg the server's
 * greeting is sent to the friend once the subscription succeeds.
 */
public class SetSubscribeScene extends GameFriendSubscribeScene {

    public SetSubscribeScene(Contact contact, boolean isSendMsg) {
        super(contact, isSendMsg);
    }
}
