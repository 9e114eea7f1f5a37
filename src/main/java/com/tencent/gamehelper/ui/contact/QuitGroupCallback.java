/*
 * Receives the outcome of an IM quit-group request and only logs it under the chat-room fragment's
 * tag, with the error code and message or the group id.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.TIMCallBack;
import com.tencent.tlog.TLog;

final class QuitGroupCallback implements TIMCallBack {

    /**
     * Group id as passed to quitGroup; only the success log uses it.
     */
    final String id;

    QuitGroupCallback(String id){
        this.id = id;
    }

    @Override
    public void onError(int i, final String s) {
        TLog.i("ChatRoomContactFragment", "quitGroup onError i:" + i + ", s:" + s);
    }
    @Override
    public void onSuccess() {
        TLog.i("ChatRoomContactFragment", "quitGroup onSuccess:"+ id);
    }

}
