/*
 * Error notification carrying only a numeric code and its message text.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 * 错误通知
 */

public class CommErrNtf {
    public int retCode;                 //错误号
    public String retMsg;               //错误信息
}
