/*
 * Opens the long connection with the stored user_id and token, then keeps the flow task pending
 * until the channel reports an authorization result. AuthorizeFailed and AuthorizeSuccess each
 * unregister this receiver, post the matching event, and end the task with an error or a normal
 * end. Every other state only reaches b.a and leaves the task open.
 */
package com.tencent.gamehelper.appinint.basetask;

import androidx.annotation.NonNull;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.tlog.b;

public class InitLongConnectionTask extends FlowTask implements ChannelStateReceiver {
    @Override
    protected void doTask() {
        // The receiver is registered before open so that states reported while the connection
        // opens still reach onStateMessage.
        PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
        PGLongConnectionHelper.getInstance().open(ConfigManager.getInstance().getStringConfig("user_id"), ConfigManager.getInstance().getStringConfig("token"));
    }

    @Override
    public void onStateMessage(@NonNull ChannelStateReceiver.State state) {
        b.a("PGLongConnection", "onStateMessage: " + state);
        if (state == ChannelStateReceiver.State.AuthorizeFailed) {
            // Unregistering on each final state keeps later state changes from ending this task a
            // second time.
            PGLongConnectionHelper.getInstance().unRegisterStateReceiverListener(this);
            EventCenter.getInstance().postEvent(EventId.ON_LONG_CONNECTION_FAIL, null);
            onTaskError("PGLongConnection state fail", true);

        } else if (state == ChannelStateReceiver.State.AuthorizeSuccess) {
            EventCenter.getInstance().postEvent(EventId.ON_LONG_CONNECTION_SUCCESS, null);
            PGLongConnectionHelper.getInstance().unRegisterStateReceiverListener(this);
            onTaskEnd();
        }
    }
}
