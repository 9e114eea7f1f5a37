/*
 * Single-method listener taking a result code, message and hasMore flag.
 */
package com.tencent.gamehelper.ui.chat.repository;

public interface PGLoadSessionCallback {

    void onResult(int ret, String msg, boolean hasMore);
}
