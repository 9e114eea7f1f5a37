/*
 * Wraps an IM service, reached over AIDL, in a lazily created process-wide singleton. connect
 * binds the service or, once bound, registers a notify callback and logs in the current platform
 * account; the login-success event then marks the client registered and reports the stored push
 * token to its listener. Callbacks arriving from the service on binder threads are reposted to a
 * Handler on the DeviceInfo looper, so messages, events and group or token results reach callers
 * on that looper's thread. imService and registered are the shared state: a null service means
 * unbound, and most calls start a bind instead of doing their work while it is null.
 */
package com.tencent.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMOfflinePushToken;
import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.common.log.TLog;
import com.tencent.g4p.utils.RoleIdMigrator;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.im.aidl.ImCallback;
import com.tencent.im.aidl.ImNotify;
import com.tencent.im.aidl.ImService;
import com.tencent.im.aidl.UploadTask;

public class IMClient {
    /**
     * Created lazily by getInstance, one per process.
     */
    private static IMClient instance;
    private Context context;
    /**
     * Runs on the DeviceInfo looper; every result coming from the service on a binder thread is
     * reposted here before any listener or callback sees it.
     */
    private Handler handler;
    /**
     * AIDL proxy; null until onServiceConnected and again after onServiceDisconnected. Methods
     * test it to decide between calling the service and rebinding.
     */
    private ImService imService;
    /**
     * Becomes true only when the service reports event 3 (login success); cleared on disconnect,
     * on unregister and on failed remote calls. registerToServer does nothing while it is true.
     */
    private boolean registered;
    private MessageDispatcher dispatcher;
    /**
     * Set through setPushCallback; together with pushListener it is reported when the service
     * connects and again on login success.
     */
    private TIMOfflinePushToken pushToken;
    private PGOpenClientPushMessage.PushStateListener pushListener;

    /**
     * Receives pushes and events from the service on a binder thread.
     */
    private ImNotify.Stub notifyCallback = new ImNotify.Stub() {
        @Override
        public void onMessage(String withAid, final String data) throws RemoteException {
            if (AppConfig.debugMode) {
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The payload passes through RoleIdMigrator.rewriteParams before it is parsed
                    // and routed by the dispatcher.
                    String s = RoleIdMigrator.rewriteParams(data);
                    dispatcher.dispatch(s);
                }
            });
        }

        @Override
        public void onEvent(final int eventId, int eventCode, final String eventInfo) throws RemoteException {
            TLog.i("IMClient", "onEvent eventId:" + eventId + ", code:" + eventCode + ", msg:" + eventInfo);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only event ids 1 and 3 are acted on; any other id is just logged above.
                    switch (eventId) {
                        case 1: {
                            // Event 1 tears down registration through the singleton, which also
                            // clears every dispatcher listener.
                            IMClient.getInstance().forceUnRegister();
                            break;
                        }
                        // login to the IM server succeeded
                        case 3: {
                            Log.i("IMClient", "TIMLoginSuccess");
                            if (pushListener != null && pushToken != null) {
                                pushListener.onTimServerConnected(pushToken.getToken(), pushToken.getBussid());
                            }
                            // The only place registered becomes true, so the client counts as
                            // registered once the server confirms login, not when registerNotify
                            // and login were merely sent.
                            registered = true;
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Converts the raw binder into the AIDL proxy; from here on other methods call the
            // service directly.
            imService = ImService.Stub.asInterface(iBinder);
            TLog.i("IMClient", "onServiceConnected, tid:" + Thread.currentThread().getId() + ", alive:" + iBinder.isBinderAlive() + ", callback:" + imService);
            // Registers the account current at connection time, read again here rather than taken
            // from the userId put in the bind intent.
            registerToServer(AccountMgr.getInstance().getPlatformAccountInfo(), "ServiceConnection");
            // The push listener can hear onTimServerConnected here and a second time when event 3
            // arrives.
            if (pushListener != null && pushToken != null) {
                pushListener.onTimServerConnected(pushToken.getToken(), pushToken.getBussid());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            TLog.i("IMClient", "onServiceDisconnected");
            imService = null;
            // Clearing both lets the next connect bind again and lets registerToServer run again.
            registered = false;
        }
    };

    private IMClient() {
        // The context comes from PushRegistrar, not from callers; methods use it when they rebind
        // on their own.
        context = PushRegistrar.getInstance().getContext();
        dispatcher = new MessageDispatcher();
        handler = new Handler(DeviceInfo.getInstance().getLooper());
    }

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public final static synchronized IMClient getInstance() {
        if (instance == null)
            instance = new IMClient();
        return instance;
    }

    /**
     * When already bound, it only registers and returns; otherwise it binds. An exception from
     * registerToServer other than RemoteException, which that method catches itself, is logged,
     * clears registered and falls through to a fresh bind.
     */
    public void connect(Context context) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        String userId = info.userId;
        try {
            if (imService != null) {
                registerToServer(info, "registIM");
                return;
            }
        } catch (Exception e) {
            TLog.e("IMClient", "", e);
            registered = false;
        }
        TLog.i("IMClient", "imcore server not register, start to bind");
        // Binding goes through the application context; the parameter is used for nothing else.
        Context application = context.getApplicationContext();
        // An implicit action restricted to this app's own package, so only a service in this
        // package can answer the bind.
        Intent intent = new Intent("com.tencent.im.gamehelper");
        intent.setPackage(application.getPackageName());
        intent.putExtra("userId", userId);
        // bindService returns at once; imService is set later in onServiceConnected, so callers
        // still see null right after connect.
        Log.i("IMClient", "bindService:" + application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE));
    }

    private void registerToServer(AccountMgr.PlatformAccountInfo info, String from) {
        // Prevents sending registerNotify and login again once event 3 has set registered.
        if (registered) {
            TLog.w("IMClient", "client already register, from:" + from);
            return;
        }
        try {
            // The notify callback is registered before login, so the login event that follows has
            // a receiver.
            imService.registerNotify(info.userId, notifyCallback);
            imService.login(info.userId);
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
            registered = false;
        }
        // registered is usually still false here, since it becomes true only on the later login
        // event.
        TLog.i("IMClient", "connectToIMServer from:" + from + ", userId:" + info.userId + ", name:" + info.nickName
                + ", registered:" + registered);
    }

    /**
     * One listener per action; registering again for the same action replaces the earlier one.
     */
    public void addMessageListener(String action, TCloudPushMgr.MessageListener listener) {
        dispatcher.registerListener(action, listener);
    }

    /**
     * Gated on registered, not on a bound service: until login success it starts connect and
     * returns -1 without submitting, so callers must retry on -1.
     */
    public int submitUploadTask(String objectName, UploadTask task, int retry) {
        int taskId = -1;
        try {
            if (!registered) {
                TLog.i("IMClient", "submitUploadTask but not register, start to register");
                connect(context);
            } else {
                taskId = imService.submitTask(objectName, task, retry);
            }
        } catch (RemoteException e) {
            TLog.i("IMClient", "", e);
        }
        return taskId;
    }

    /**
     * Gated on imService only: when unbound it starts a bind and returns -1; otherwise the
     * service's result is returned as is.
     */
    public int cancelUploadTask(int taskId) {
        int cancelLength = -1;
        try {
            if (imService == null) {
                connect(context);
            } else {
                cancelLength = imService.cancelTask(taskId);
            }
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
        }
        return cancelLength;
    }

    /**
     * The finally block clears listeners in every case, including the early return when unbound
     * and a throwing unregister.
     */
    public void forceUnRegister() {
        try {
            if (imService == null) {
                TLog.w("IMClient", "forceUnRegisterIM not login, mRemoteNotify:" + imService + ", mRegisted:" + registered);
                return;
            }
            imService.unregister();
            registered = false;
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
        } finally {
            dispatcher.clearListeners();
        }

    }

    /**
     * When unbound, this starts a bind and returns without calling the callback. When the remote
     * call throws, onError(-1, "aidl error") runs directly on the calling thread.
     */
    public void joinGroup(final String groupId, final String reason, final TIMCallBack callback) {
        try {
            if (imService == null) {
                TLog.w("IMClient", "service crash? try rebound");
                connect(context);
                return;
            }
            // The stub's methods run on a binder thread; each result is reposted to handler before
            // it reaches callback, and a null callback just drops it.
            imService.joinGroup(groupId, reason, new ImCallback.Stub() {
                @Override
                public void onError(final int code, final String desc) throws RemoteException {
                    Log.e("IMClient", "joinGroup groupId:" + groupId + ", reason:" + reason + ", code:" + code + ", desc:" + desc);
                    if (callback != null)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(code, desc);
                            }
                        });
                }

                @Override
                public void onSuccess() throws RemoteException {
                    TLog.i("IMClient", "joinGroup onSuccess");
                    if (callback != null)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                }
            });
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
            if (callback != null)
                callback.onError(-1, "aidl error");
        }
    }

    /**
     * Same flow as joinGroup: when unbound it starts a bind and returns with no callback, results
     * are reposted to handler, and a RemoteException calls onError(-1, "aidl error") on the
     * calling thread.
     */
    public void leaveGroup(final String groupId, final TIMCallBack callback) {
        try {
            if (imService == null) {
                TLog.w("IMClient", "service crash? try rebound");
                connect(context);
                return;
            }
            imService.leaveGroup(groupId, new ImCallback.Stub() {
                @Override
                public void onError(final int code, final String desc) throws RemoteException {
                    if (callback != null)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(code, desc);
                            }
                        });
                }

                @Override
                public void onSuccess() throws RemoteException {
                    if (callback != null)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                }
            });
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
            if (callback != null)
                callback.onError(-1, "aidl error");
        }
    }

    /**
     * When unbound it logs and returns without calling the callback and without binding;
     * reportOfflinePushToken is the entry point that binds first.
     */
    private void setOfflinePushToken(final TIMOfflinePushToken token, final TIMCallBack callback) {
        if (imService == null) {
            TLog.w("IMClient", "service crash? error");
            return;
        }

        try {
            TLog.w("IMClient", "setOfflinePushToken, token:" + token.getToken() + ", bussid:" + token.getBussid());
            imService.setOfflinePushToken(token.getToken(), token.getBussid(), new ImCallback.Stub() {
                @Override
                public void onError(final int code, final String desc) throws RemoteException {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(code, desc);
                            }
                        });
                    }
                }

                @Override
                public void onSuccess() throws RemoteException {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                }
            });
        } catch (RemoteException e) {
            TLog.e("IMClient", "", e);
            if (callback != null) {
                callback.onError(-1, "aidl error");
            }
        }
    }

    /**
     * When unbound it starts a bind and retries once after 2000 ms on handler; that retry goes
     * straight to setOfflinePushToken, which returns silently if the service is still not
     * connected.
     */
    public void reportOfflinePushToken(final TIMOfflinePushToken token, final TIMCallBack callback) {
        if (imService == null) {
            TLog.w("IMClient", "service crash? try rebound");
            this.connect(context);
        }
        if (imService == null) {
            // binding is asynchronous, retry once the service may be connected
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setOfflinePushToken(token, callback);
                    }
                }, 2000);
            }
            return;
        }
        setOfflinePushToken(token, callback);
    }

    /**
     * Only stores the pair; nothing is sent now. Both are reported to the listener on service
     * connect and on login success, and only when both are non-null.
     */
    public void setPushCallback(TIMOfflinePushToken token, PGOpenClientPushMessage.PushStateListener pushListener) {
        this.pushListener = pushListener;
        this.pushToken = token;
    }
}
