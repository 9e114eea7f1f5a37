/*
 * Data holder for one emoji; emojiType selects whether the preview reads resource id and show
 * name, or url and emoteName.
 */
package com.tencent.gamehelper.ui.chat.emoji;

/**
 * 表情bean类
 */
public class Emoji {

    public String f_name;

    public String f_showName;

    public String f_fileName;

    public int f_resId;

    public int emojiType = 0;

    public int emoteId = 0;
    public String emoteName = "";
    public int tabId = 0;

    public int type = 0;
    public String url = "";

}
