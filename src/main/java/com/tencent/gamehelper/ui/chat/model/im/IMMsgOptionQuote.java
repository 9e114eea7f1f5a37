/*
 * Quote option holding a single global message id string.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgOptionQuote {
    public String globalMsgId;
}
