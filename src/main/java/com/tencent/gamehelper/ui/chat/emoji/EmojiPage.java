/*
 * Plain data holder for one emoji tab: its emojis, icon resource or url, ids, and a page type
 * taken from the three constants.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiPage {
    public List<Emoji> emojiList = new ArrayList<>();
    public static int DEFAULT_EMOJI = 0;
    public static int COUSTOM_EMOJI = 1;
    public static int SIEVE_EMOJI = 2;

    public int id = 0;
    public int type = 0;
    public String url = "";
    public int res = 0;

    public int emojiPageType = 0;
}
