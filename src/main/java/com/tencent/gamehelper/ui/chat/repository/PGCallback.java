/*
 * Receives the raw result code, message and response JSON of a request.
 */
package com.tencent.gamehelper.ui.chat.repository;

import org.json.JSONObject;

public interface PGCallback {

    void onRecvMsg(int ret, String msg, JSONObject cmdContent);
}
