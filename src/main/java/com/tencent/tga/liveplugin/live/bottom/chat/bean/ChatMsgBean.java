/*
 * Holds one chat message in display-ready form: background resource or color, text color, an
 * optional left bitmap, styled text, sender uid and flags for own and transient messages.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.bean;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

public class ChatMsgBean {
    public int type = 1;
    public int bgResId;
    public int bgColor;
    public int textColor;
    public Bitmap leftBitMap;
    public SpannableStringBuilder text;
    public SpannableStringBuilder onlyGiftText;
    public String uid = "";
    public boolean isSelf = false;

    //瞬时消息
    public boolean isOnlyChat = false;

    public String baseplateStart = "";
    public String baseplateEnd = "";
}
