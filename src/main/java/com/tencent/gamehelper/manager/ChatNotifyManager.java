/*
 * Singleton that listens on the long connection for three message types and for connection state
 * changes. The constructor registers it, so nothing arrives until getInstance is first called.
 * Type 4002 carries an IM message that is parsed and routed to the official or the chat handler.
 * Type 1013 shows a server error text as a toast. Type 3031 reports a reservation answer and then
 * posts an event to refresh the channel chat list.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatMessageHandler;
import com.tencent.gamehelper.ui.chat.MsgHelper;
import com.tencent.gamehelper.ui.chat.OfficialMessageHandler;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.model.CommErrNtf;
import com.tencent.gamehelper.ui.chat.model.IMMsg;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.tlog.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理新消息提醒
 */
public class ChatNotifyManager implements PGLongConnectionHelper.PGAccessInterface, ChannelStateReceiver {


    private static final String TAG = "ChatNotifyManager";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static ChatNotifyManager sInstance;

    public static ChatNotifyManager getInstance() {
        if (sInstance == null) {
            // The lock is FeedManager.class, so this block shares a monitor with any code
            // synchronizing on that class.
            synchronized (FeedManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatNotifyManager();
                }
            }
        }
        return sInstance;
    }

    private ChatNotifyManager() {
        registerIMListener();
    }

    @Override
    public void onReceivePGAccessMessage(int i, int i1, byte[] bytes) {
        // The first argument is the message type, and types without a case are ignored. The second
        // argument is not read.
        switch (i) {
            case 4002:
                TLog.log(TAG, "onReceivePGAccessMessage: " + new String(bytes));
                IMMsg imMsg = JsonUtil.fromJson(new String(bytes), IMMsg.class);
                MsgInfo msgInfo = MsgHelper.parseMsg(imMsg);
                // A null parse result stops handling before any handler is created.
                if (msgInfo == null) {
                    TLog.log(TAG, "onReceivePGAccessMessage: parse msg failed");
                    return;
                }

                // A new handler is created for each message, and the choice is made from the raw
                // IMMsg, not from the parsed MsgInfo.
                if (MsgHelper.isOfficialMsg(imMsg)) {
                    OfficialMessageHandler messageHandler = new OfficialMessageHandler();
                    messageHandler.handleOnlineMessage(msgInfo);
                } else {
                    //聊天消息
                    ChatMessageHandler messageHandler = new ChatMessageHandler();
                    messageHandler.handleOnlineMessage(msgInfo);
                }
                break;
            //通用错误通知 1013
            case 1013:
                CommErrNtf commErrNtf = JsonUtil.fromJson(new String(bytes), CommErrNtf.class);
                // The toast appears only when the payload parses and has a non-empty retMsg.
                if (commErrNtf != null && !TextUtils.isEmpty(commErrNtf.retMsg)) {
                    TGTToast.showToast(commErrNtf.retMsg,Toast.LENGTH_SHORT);
                }
                break;
            // 对方接受或者拒绝了预约
            case 3031:
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    // A missing answer field defaults to 0 and is treated as a decline, while any
                    // other value, such as 1, counts as accepted.
                    int answer = jsonObject.optInt("answer", 0);
                    String roleName = jsonObject.optString("roleName");
                    if (answer == 0) {
                        TGTToast.showToast(roleName + "拒绝了你的预约");
                    } else {
                        TGTToast.showToast(roleName + "接受了你的预约");
                    }

                    // Posted after either answer. A payload that is not valid JSON skips both the
                    // toast and the event.
                    EventCenter.getInstance().postEvent(EventId.ON_ENTER_CHANNEL_CHATLIST, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onStateMessage(@NonNull State state) {
        if (state == State.AuthorizeSuccess) {
            SessionHelper.loadUnreadSession(false);
        }
    }

    /**
     * These type numbers must match the switch cases in onReceivePGAccessMessage, or the messages
     * reach the listener and fall through unhandled.
     */
    public void registerIMListener() {
        PGLongConnectionHelper.getInstance().registerPGAccessListener(4002, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3031, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(1013, this);
        PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
    }
}
