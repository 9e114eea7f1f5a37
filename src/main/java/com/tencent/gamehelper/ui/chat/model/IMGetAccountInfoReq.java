/*
 * Plain holder with a single public session id string and no behavior.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetAccountInfoReq {
    public String sessionId;
}
