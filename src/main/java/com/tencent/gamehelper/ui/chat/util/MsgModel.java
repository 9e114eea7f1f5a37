/*
 * Holds one chat message's data in public mutable fields, with no logic or validation. Its text,
 * media paths, emoji links and optional PGCallback sit side by side.
 */
package com.tencent.gamehelper.ui.chat.util;

import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;

import java.util.List;

/**
 * 消息数据Model
 */
public class MsgModel {
    public int f_type;
    public String f_originText;
    public String f_sessionId;
    public long f_quoteMsgId;
    public String imgPath;
    public String videoPath;
    public boolean isOriginal;
    public boolean fromCamera;
    public List<Link> f_emojiLinks;
    public String shareDataFromGame;

    public int specialFlag;

    public PGCallback pgCallback;
}
