/*
 * Callback interface with one method, OnEmojiSelect, that receives an Emoji.
 */
package com.tencent.gamehelper.ui.chat.emoji;

public interface OnEmojiSelectListener {
    void OnEmojiSelect(Emoji emoji);
}
