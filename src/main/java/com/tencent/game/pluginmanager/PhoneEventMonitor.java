package com.tencent.game.pluginmanager;

/**
 * Phone events (incoming SMS, call state) that ReceiverManager forwards to its listener.
 */
public class PhoneEventMonitor {

    public interface Listener {
        void onSmsReceived(String from, String body);

        void onCallStateChanged(int state, String phoneNumber);
    }
}
