/*
 * Holds one optional item setting, a chat-frame guest URL.
 */
package com.tencent.gamehelper.model.shop;

public class C2SItemConfigOption {
    public String chatFrameGuestUrl;
}
