/*
 * Plain data holder for one message's type, original text, parsed emoji links and session id.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.emoji.Link;

import java.util.List;

public class MsgModel {
    public int f_type;
    public String f_originText;
    public List<Link> f_emojiLinks;
    public String f_sessionId;
}
