/*
 * Generic request holder for any command number: it fixes the callback at construction and
 * forwards every reply's code, message and body to it unchanged, ignoring replies when the
 * callback is null.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;

import org.json.JSONObject;

public class PGBaseAccess extends PGSimpleAccess {

    private final PGCallback callback;

    public PGBaseAccess(int uri,PGCallback callback) {
        super(uri);
        this.callback = callback;
    }

    @Override
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp)
    {
        if (callback != null) {
            callback.onRecvMsg(resultCode, resultMsg, baseRsp);
        }
    }
}
