package com.tencent.game.pluginmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.PhoneEventMonitor;

/**
 * Receives incoming SMS broadcasts and hands sender and text to the registered listener.
 */
public class SMSReceiver extends BroadcastReceiver {
    private static final String TAG = "SMSReceiver";
    private static SMSReceiver receiver;

    private final PhoneEventMonitor.Listener listener;

    public SMSReceiver(PhoneEventMonitor.Listener listener) {
        this.listener = listener;
    }

    public static synchronized void register(Context context, PhoneEventMonitor.Listener listener) {
        if (receiver != null) {
            return;
        }
        receiver = new SMSReceiver(listener);
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(receiver, filter);
    }

    public static synchronized void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            TLog.e(TAG, "unregister failed: " + e.getMessage());
        }
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        String from = null;
        for (SmsMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (from == null) {
                from = message.getOriginatingAddress();
            }
            body.append(message.getMessageBody());
        }
        TLog.i(TAG, "sms received from " + from);
        if (listener != null) {
            listener.onSmsReceived(from, body.toString());
        }
    }
}
