package com.tencent.gamehelper.view;

/**
 * Content of a server-driven toast (see ToastUtil2 and EarnCoinToast): title, content, colors as
 * ARGB values (0 keeps the layout's color), picture url and size in dp, duration.
 */
public class CommonToastInfo {
    public int mDuration;
    public String mTitleText;
    public long mTitleColor;
    public String mContentText;
    public long mContentColor;
    public String mPicUrl;
    public int mPicWidth;
    public int mPicHeight;
}
