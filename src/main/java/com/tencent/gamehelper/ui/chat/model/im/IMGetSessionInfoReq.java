/*
 * Request for one session's details on behalf of a chatter, with a role flag.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionInfoReq {
    public IMChatter reqUser;
    public String sessionId;
    public int roleFlag;

}
