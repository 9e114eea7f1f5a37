package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgOptionAt {
    /**
     * An unset isAll is 0, so beAtChatter is the one in effect.
     */
    public int isAll;
    public IMChatter beAtChatter; // only when isAll=0
}
