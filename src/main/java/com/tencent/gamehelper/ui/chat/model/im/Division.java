package com.tencent.gamehelper.ui.chat.model.im;

/**
 * divType is kept as a String, while divId is an int.
 */
public class Division {
    public String divType; // 游戏类型ID
    public int divId; // 段位ID
    public String divName; // 段位名字
    public String divUrl; // 段位icon
}
