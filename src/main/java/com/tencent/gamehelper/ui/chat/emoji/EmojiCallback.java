/*
 * Declares a single callback that receives one boolean flag.
 */
package com.tencent.gamehelper.ui.chat.emoji;

/**
* 接口回调
*/
public interface EmojiCallback {
    public void initCallback(boolean b);
}
