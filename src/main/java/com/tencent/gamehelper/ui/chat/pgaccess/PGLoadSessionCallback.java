/*
 * Single-method callback taking a result code, a message text and a hasMore flag.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

//拉取会话列表的回调
public interface PGLoadSessionCallback{
    void onResult(int code, String msg, boolean hasMore);
}
