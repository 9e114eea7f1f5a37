/*
 * Request for a one-to-one session id; sender and receiver start non-null but empty.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionIdOfPersonalChatReq {
    public IMChatter sender = new IMChatter();
    public IMChatter receiver = new IMChatter();

    public String token;

}
