/*
 * Receives a request's result code, message and a reply already parsed into type T, which
 * PGCreateGroupAccess passes as null when the reply body is missing.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

public interface PGCommonCallback<T> {
    public void onRecvMsg(int resultCode, String resultMsg, T obj);
}
