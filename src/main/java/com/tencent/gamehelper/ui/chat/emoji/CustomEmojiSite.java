/*
 * Marks the start and end positions of a custom emoji; -1 means a bound is unset, and valid needs
 * both bounds set.
 */
package com.tencent.gamehelper.ui.chat.emoji;

/**
 * 标记自定义表情的位置(start,end)
 */
public class CustomEmojiSite {
    /**
     * 起始位置
     */
    public int start = -1;
    /**
     * 结束位置
     */
    public int end = -1;

    public boolean valid() {
        if (this.start != -1 && this.end != -1) {
            return true;
        } else {
            return false;
        }
    }
}
