/*
 * Supplies the EmojiPage that describes each pager position's icon.
 */
package com.tencent.gamehelper.view.pagerindicator;

import com.tencent.gamehelper.ui.chat.emoji.EmojiPage;

public interface IEmojiPagerAdapter {
    EmojiPage getEmojiPage(int position);
}
