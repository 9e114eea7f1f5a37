/*
 * Receives a request's result code, message and raw JSON reply body.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import org.json.JSONObject;

public interface PGCallback {
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp);
}
