/*
 * Receives the outcome of an IM join-group request and only logs it under the chat-room fragment's
 * tag, with the error code and message on failure and the group id on success.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.TIMCallBack;
import com.tencent.tlog.TLog;

final class ApplyJoinGroupCallback implements TIMCallBack {

    /**
     * Group id as passed to joinGroup; only the success log uses it.
     */
    final String id;

    ApplyJoinGroupCallback(String id){
        this.id = id;
    }

    @Override
    public void onError(int i, final String s) {
        TLog.i("ChatRoomContactFragment", "applyJoinGroup onError i:" + i + ", s:" + s);
    }
    @Override
    public void onSuccess() {
        TLog.i("ChatRoomContactFragment", "applyJoinGroup onSuccess:" + id);
    }
}
