/*
 * Request for chatter details, keyed only by a session id.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetChatterInfoReq {
    public String sessionId;

}
