/*
 * Holds one lazily created manager bound to the shared app context and tracks SMS and phone
 * registration with one flag per kind. A register call acts only when that kind is unregistered,
 * and an unregister only when it is registered. So a second register while registered keeps the
 * first listener and drops the new one, and repeated unregisters reach SMSReceiver or
 * PhoneListener once.
 */
package com.tencent.game.pluginmanager;

import android.content.Context;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.receiver.PhoneListener;
import com.tencent.game.pluginmanager.receiver.SMSReceiver;
import com.tencent.gamehelper.global.PushRegistrar;

/**
 * 管理SMSReceiver的注册和反注册
 */
public class ReceiverManager {
    private Context context;
    private boolean smsRegistered = false;
    private boolean phoneRegistered = false;

    private static ReceiverManager instance;
    /**
     * One PhoneListener is built per manager and reused across every register and unregister
     * cycle, so unregister works on the same object that registered.
     */
    private PhoneListener phoneListener;

    private ReceiverManager(Context context) {
        this.context = context;
        phoneListener = new PhoneListener();
    }

    /**
     * Synchronized so concurrent first calls build a single instance. The context is taken from
     * PushRegistrar on that first call and kept for the manager's life.
     */
    public static final synchronized ReceiverManager getInstance() {
        if (instance == null) {
            instance = new ReceiverManager(PushRegistrar.getInstance().getContext());
        }
        return instance;
    }


    public void registerSmsReceiver(PhoneEventMonitor.Listener listener) {
        TLog.i("ReceiverManager", "registSMSReceiver isSMSRegisted:" + smsRegistered);

        if(!smsRegistered) {
            SMSReceiver.register(context, listener);
            smsRegistered = true;
        }
    }

    public void unregisterSmsReceiver() {
        TLog.i("ReceiverManager", " unregistSMSReceiver isSMSRegisted:" + smsRegistered);
        if(smsRegistered) {
            SMSReceiver.unregister(context);
            smsRegistered = false;
        }
    }

    public void registerPhoneReceiver(PhoneEventMonitor.Listener listener) {
        TLog.i("ReceiverManager", "registPhoneReceiver isPhoneRegisted:" + phoneRegistered);
        if (!phoneRegistered) {
            phoneListener.register(context, listener);
            phoneRegistered = true;
        }
    }

    public void unregisterPhoneReceiver() {
        TLog.i("ReceiverManager", "unregistPhoneReceiver isPhoneRegisted:" + phoneRegistered);
        if (phoneRegistered) {
            phoneListener.unregister(context);
            phoneRegistered = false;
        }
    }
}
