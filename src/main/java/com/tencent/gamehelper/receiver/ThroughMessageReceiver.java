/*
 * Hands each pass-through push message to a new MessageReceiver. Messages with a null context,
 * empty title or body, or null JSON are dropped first.
 */
package com.tencent.gamehelper.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

import org.json.JSONObject;

/**
 * 透传消息接收器
 */
public class ThroughMessageReceiver implements PGOpenClientPushMessage.OfflinePushPassThroughMessage {
    private static final String TAG = "ThroughMessageReceiver";


    @Override
    public void onXiaoMiReceivePassThroughMessage(Context context, String title, String body, JSONObject json) {
        onReceivePassThroughMessage(context, title, body, json);
    }


    public void onReceivePassThroughMessage(Context context, String title, String body, JSONObject json) {
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(body) || json == null) {
            return;
        }

        // A fresh receiver is made per message, so no receiver state is carried from one message
        // to the next.
        MessageReceiver messageReceiver = new MessageReceiver();
        messageReceiver.handlePushData(context, title, body, json);
    }
}
