/*
 * Wraps the TIM instant-messaging SDK in a lazily created singleton. regAndLoginTCloudPush
 * registers listeners, initialises the SDK and logs in with a signature read from preferences, and
 * unRegTCloudPush removes the message listener and logs out. SDK callbacks become numbered events
 * and message strings for the single MessageListener given to setMsgListener. Incoming messages
 * are processed on mMsgHandler, so text extraction and read-marking run on the LooperProvider
 * thread in arrival order. A failed login reruns the whole registration with the stored user id.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMLogListener;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.thread.LooperProvider;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils.ProcessUtils;
import com.tencent.tlog.TLog;
import com.tencent.wegame.common.app.AppContextHolder;

import java.util.List;

public class TCloudPushMgr {

    private static final String TAG = "TCloudPushMgr";
    private Context mContext = AppContextHolder.getContext();

    public static final boolean DEBUG = false;

    public static final int APPID = 1400292373;
    public static final String SECKEY = "YOUR_SECRET_KEY";
    public static final int ACCOUNT_TYPE = 0;

    private String mUserId;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile TCloudPushMgr mInstance;

    /**
     * Retry budget for failed logins: two retries allow at most three login attempts.
     */
    private static final int LOGIN_FAILED_RETRY_TIME = 2;
    /**
     * Only incremented in mLoginCallBack.onError and never reset in this class, so the budget
     * covers the instance's whole lifetime.
     */
    private int mLoginFailedTime = 0;
    /**
     * Counts received batches, not individual messages, and returns to 0 after the conversation is
     * marked read.
     */
    private long mMsgCount;
    /**
     * All incoming-message handling is posted here, off the SDK callback thread and onto the
     * LooperProvider looper.
     */
    private Handler mMsgHandler = new Handler(LooperProvider.getInstance().getLooper());
    private MessageSimulation simulation;

    /**
     * Event codes sent: 1 forced offline, 2 signature expired, 3 login success, 4 login error, 5
     * logout success, 6 logout error, 7 disconnected, 8 connected, 9 Wi-Fi needs authentication;
     * errCode carries the SDK code only for 4 and 6 and is 0 otherwise.
     */
    public interface MessageListener {
        void onEvent(int event, int errCode, String msg);
        void onGetMessage(String msg);
    }

    private MessageListener mMsgListener;

    private TIMUser mTimUser;

    /**
     * Reached only through getInstance; the simulation shares mMsgHandler with incoming messages.
     */
    private TCloudPushMgr() {
        TIMManager.getInstance().disableCrashReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.INFO);
        simulation = new MessageSimulation(mMsgHandler);
    }

    public static TCloudPushMgr getInstance() {
        if (mInstance == null) {
            synchronized (TCloudPushMgr.class) {
                if (mInstance == null) {
                    mInstance = new TCloudPushMgr();
                }
            }
        }
        return mInstance;
    }

    private TIMMessageListener mTimMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(final List<TIMMessage> list) {
            // list is captured as final and read later on the handler thread.
            mMsgHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMsgCount++;
                    // Only Text and Custom elements yield content; other element types leave it
                    // null and are skipped, and each qualifying element triggers its own
                    // onGetMessage call.
                    for (TIMMessage msg : list) {
                        long count = msg.getElementCount();
                        for (int i = 0; i < count; i++) {
                            TIMElem elem = msg.getElement(i);
                            TIMElemType elemType = elem.getType();
                            String content = null;
                            if (elemType == TIMElemType.Text) {
                                TIMTextElem textElem = (TIMTextElem) elem;
                                content = textElem.getText();
                            } else if (elemType == TIMElemType.Custom) {
                                TIMCustomElem customElem = (TIMCustomElem) elem;
                                // Custom payload bytes are decoded with the platform default
                                // charset.
                                content = new String(customElem.getData());
                            }
                            if (mMsgListener != null && content != null) {
                                mMsgListener.onGetMessage(content);
                            }
                        }
                    }
                    // On every 20th batch the C2C conversation with the sender of the batch's last
                    // message is marked read up to that message; batches 1 to 19 only count, batch
                    // 20 triggers it and resets the count.
                    if (mMsgCount >= 20 && list.size() > 0) {
                        //设置会话的消息已读
                        String chatId = list.get(list.size() - 1).getSender();
                        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId);
                        conversation.setReadMessage(list.get(list.size() - 1));
                        mMsgCount = 0;
                    }
                }
            });
            return true;
        }
    };

    private TIMConnListener mTimConnListener = new TIMConnListener() {
        @Override
        public void onDisconnected(int arg0, String arg1) {
            TLog.info(TAG, "onDisconnected arg0:" + arg0 + ", arg1:" + arg1);
            // 网络断开
            if (mMsgListener != null) {
                mMsgListener.onEvent(7, 0, "onDisconnected");
            }
        }

        @Override
        public void onConnected() {
            TLog.info(TAG, "onConnected");
            // 网络恢复
            if (mMsgListener != null) {
                mMsgListener.onEvent(8, 0, "onConnected");
            }
        }

        @Override
        public void onWifiNeedAuth(String arg0) {
            TLog.info(TAG, "onDisconnected arg0:" + arg0);
            // 发现WiFi后需要重新认证
            if (mMsgListener != null) {
                mMsgListener.onEvent(9, 0, "onWifiNeedAuth");
            }
        }
    };

    private TIMUserStatusListener mTimUserStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            TLog.info(TAG, "onForceOffline");
            // 被其他终端踢下线
            if (mMsgListener != null) {
                mMsgListener.onEvent(1, 0, "onForceOffline");
            }
        }

        @Override
        public void onUserSigExpired() {
            TLog.info(TAG, "onUserSigExpired");
            // 票据过期
            if (mMsgListener != null) {
                mMsgListener.onEvent(2, 0, "onUserSigExpired");
            }
        }
    };

    private TIMLogListener mTimLogListener = new TIMLogListener() {
        @Override
        public void log(int level, String tag, String msg) {
            // 打印TIMSDK Log日志
            if (level == TIMLogLevel.DEBUG.ordinal()) {
                TLog.debug(tag, msg);
            } else {
                TLog.info(tag, msg);
            }
        }
    };

    private TIMCallBack mLoginCallBack = new TIMCallBack() {
        @Override
        public void onSuccess() {
            TLog.info(TAG, "mLoginCallBack onSuccess");
            MainApplication.log("mLoginCallBack onSuccess");
            if (mMsgListener != null) {
                mMsgListener.onEvent(3, 0, "success");
            }
        }

        @Override
        public void onError(int i, String s) {
            TLog.info(TAG, "mLoginCallBack onError errCode:" + i + ", msg:" + s);

            MainApplication.log("mLoginCallBack onError errCode:" + i + ", msg:" + s);
            if (mMsgListener != null) {
                mMsgListener.onEvent(4, i, s);
            }
            // The budget is checked after the listener is told, so event 4 is sent for every
            // failure, including the last.
            if (mLoginFailedTime < LOGIN_FAILED_RETRY_TIME) {
                mLoginFailedTime++;
                // Removed first because the retried regAndLoginTCloudPush adds the same listener
                // again.
                TIMManager.getInstance().removeMessageListener(mTimMessageListener);
                TLog.info(TAG, "retry login..");
                regAndLoginTCloudPush(mUserId);
            }
        }
    };

    private TIMCallBack mLogoutCallBack = new TIMCallBack() {
        @Override
        public void onSuccess() {
            TLog.info(TAG, "mLogoutCallBack onSuccess");
            if (mMsgListener != null) {
                mMsgListener.onEvent(5, 0, "");
            }
        }

        @Override
        public void onError(int i, String s) {
            TLog.info(TAG, "mLogoutCallBack onError errCode:" + i + ", msg:" + s);
            if (mMsgListener != null) {
                mMsgListener.onEvent(6, i, s);
            }
        }
    };

    /**
     * Must run on a looper thread, as the exception below states; it is also re-entered from
     * mLoginCallBack on failure, and it attaches all listeners before init and login.
     */
    public void regAndLoginTCloudPush(String userId) {
        Log.d(TAG, "regAndLoginTCloudPush userId = " + userId + " process = " + ProcessUtils.getProcessName(AppContextHolder.getContext()));
        MainApplication.log("regAndLoginTCloudPush userId = "+userId);
        // add listener
        TIMManager.getInstance().addMessageListener(mTimMessageListener);
        TIMManager.getInstance().setConnectionListener(mTimConnListener);
        TIMManager.getInstance().setLogListener(mTimLogListener);
        TIMManager.getInstance().setUserStatusListener(mTimUserStatusListener);

        // init
        boolean initOk = TIMManager.getInstance().init(mContext);

        MainApplication.log("regAndLoginTCloudPush initOk = "+initOk);
        // A failed init throws instead of reporting through the listener, and leaves mUserId and
        // mTimUser unchanged.
        if (!initOk) {
            throw new RuntimeException("init failed, please check im sdk log. this method must execute in looper thread");
        }

        // login
        mUserId = userId;
        mTimUser = new TIMUser();
        mTimUser.setAccountType(String.valueOf(ACCOUNT_TYPE));
        mTimUser.setAppIdAt3rd(String.valueOf(APPID));
        mTimUser.setIdentifier(userId);
        // Signature is read from preferences under "TCLOUD_USER_SIG"; the outcome arrives later in
        // mLoginCallBack, and mUserId was stored above so a retry reuses the same id.
        String sign = AppPreferences.getInstance().getString("TCLOUD_USER_SIG");
        TIMManager.getInstance().login(APPID, mTimUser, sign, mLoginCallBack);
        TLog.info(TAG, "regist im, userId:" + userId);
        MainApplication.log("regAndLoginTCloudPush login");
    }

    public void unRegTCloudPush() {
        TLog.info(TAG, "unregist push");

        // remove listener
        TIMManager.getInstance().removeMessageListener(mTimMessageListener);

        // logout
        TIMManager.getInstance().logout(mLogoutCallBack);
        // Cleared at once, whatever outcome mLogoutCallBack later reports.
        mUserId = null;
    }

    public void setMsgListener(MessageListener msgListener) {
        mMsgListener = msgListener;
    }
}
