/*
 * A bound Android service that exposes an AIDL binder to client processes. Clients use it to
 * register IMCallback listeners, join and quit IM groups, upload images and set an offline push
 * token. Push messages and events from TCloudPushMgr arrive through msgListener and are broadcast
 * to every registered callback while holding the service's monitor. The group, push-login and
 * push-token calls are posted to the main thread via MainHandler, and their results go back
 * through the caller's ResultCallback. The callback list is created in onBind, so registration and
 * broadcasts rely on onBind having run first.
 */
package com.tencent.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMImageUploader;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMValueCallBack;
import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.gamehelper.base.foundationutil.thread.MainHandler;
import com.tencent.im.aidl.IMCallback;
import com.tencent.im.aidl.IMService;
import com.tencent.im.aidl.ResultCallback;
import com.tencent.im.aidl.UploadCallback;
import com.tencent.tlog.TLog;

import java.util.List;

public class IMCoreServer extends Service {

    /**
     * Remote listeners from client processes. Each onBind call replaces this with a new, empty
     * list.
     */
    private RemoteCallbackList<IMCallback> callbacks;
    /**
     * Set by a push event of type 3 and cleared by unregisterIMProxy or when the last callback
     * unregisters. It is volatile because binder threads read it while the main thread writes it.
     */
    private volatile boolean registered;

    /**
     * User id used for push login and sent with every onMessage. It is set from the bind or rebind
     * intent extra "userId" and by registerIMProxy, and cleared in onUnbind.
     */
    private String userId;

    private TCloudPushMgr.MessageListener msgListener = new TCloudPushMgr.MessageListener() {
        @Override
        public void onGetMessage(String s) {
            // Each push message body goes to all callbacks, paired with the current userId.
            notifyRegistered(s);
        }

        @Override
        public void onEvent(int i, int i1, String s){
            // event type 3 marks the push registration as done
            if (i == 3) {
                registered = true;
            }
            // Every event, including type 3, is relayed to all callbacks with its two ints and
            // string unchanged.
            dispatchEvent(i, i1, s);
        }
    };
    /**
     * Its methods run on binder threads. Methods that call the group, push-token or push-login
     * APIs post a Runnable to MainHandler, so the binder call returns before the SDK result is
     * known.
     */
    private IMService.IMServiceStub binder = new IMService.IMServiceStub() {

        @Override
        public void testApi() throws RemoteException {
            TLog.i("TestIMCoreServer", "test api");
            // Fires 10000 events synchronously on the calling binder thread: type 0, code 0
            // through 9999, reason "hello".
            for(int i = 0; i< 10000; i++){
                dispatchEvent(0, i, "hello");
            }
        }

        @Override
        public void registerCallback(String userId, IMCallback callback) {
            // The logged result is false when the list has been killed. Registering does not start
            // push login; that happens only through registerIMProxy.
            TLog.i("TestIMCoreServer", "registCallback result: " + callbacks.register(callback) +  ", userId:" + userId + ", callback:" + callback +  ", mRegistered:" + registered + " pid:" + Process.myPid() + ", tid:" + Process.myTid());
        }


        // On the main thread it installs msgListener, logs into push with the id, then stores the
        // id. The id overwrites any value assigned in the meantime. registered stays false until
        // an event of type 3 arrives.
        private void registProxy(final String userId){
            MainHandler.getInstance();
            MainHandler.sendHandlerMessage(new Runnable() {
                @Override
                public void run() {
                    TLog.i("TestIMCoreServer", "registIMProxy,  userId:" + userId + ", register:" + registered);
                    TCloudPushMgr.getInstance().setMsgListener(msgListener);
                    TCloudPushMgr.getInstance().regAndLoginTCloudPush(userId);
                    IMCoreServer.this.userId = userId;
                }
            });

        }

        @Override
        public void unregisterCallback(IMCallback callback) {
            // Once the count drops to zero, push is unregistered and the flag cleared. A later
            // registerCallback does not log in again by itself.
            callbacks.unregister(callback);
            if (callbacks.getRegisteredCallbackCount() == 0){
                TCloudPushMgr.getInstance().unRegTCloudPush();
                registered = false;
            }
            TLog.i("TestIMCoreServer", "unRegistCallback callback:" + callback + ", register:" + registered);

        }
        

        @Override
        public void joinGroup(final String groupId, final String reason, final ResultCallback callback) {
            // Runs on the main thread. A null callback means the result is only logged. A
            // RemoteException from a dead client is logged, not thrown.
            MainHandler.sendHandlerMessage(new Runnable() {
                @Override
                public void run() {
                    TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            TLog.e("TestIMCoreServer", "joinGroup groupId:" + groupId + ", reason:" + reason + ", code:" + i + ", desc:" + s);
                            if(callback != null){
                                try {
                                    callback.onError(i,s);
                                } catch (RemoteException e) {
                                    TLog.i("TestIMCoreServer", "", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            TLog.i("TestIMCoreServer", "joinGroup onSuccess groupId:" + groupId + ", reason:" + reason);
                            if(callback != null){
                                try {
                                    callback.onSuccess();
                                } catch (RemoteException e) {
                                    TLog.i("TestIMCoreServer", "", e);
                                }
                            }
                        }
                    });
                }
            });

        }

        @Override
        public void quitGroup(final String groupId, final ResultCallback callback) {

            // Same pattern as joinGroup: posted to the main thread, with the outcome forwarded to
            // the optional callback.
            MainHandler.sendHandlerMessage(new Runnable() {
                @Override
                public void run() {
                    TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            TLog.e("TestIMCoreServer", "onError quitGroup groupId:" + groupId + ", code:" + i + ", desc:" +s );
                            if(callback != null){
                                try {
                                    callback.onError(i,s);
                                } catch (RemoteException e) {
                                    TLog.i("TestIMCoreServer", "", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            TLog.i("TestIMCoreServer", "quitGroup onSuccess groupId:" + groupId);
                            if(callback != null){
                                try {
                                    callback.onSuccess();
                                } catch (RemoteException e) {
                                    TLog.d("TestIMCoreServer", "", e);
                                }
                            }
                        }
                    });
                }
            });

        }


        @Override
        public void registerIMProxy(String s) throws RemoteException {
            // Sets userId at once on the binder thread, so the upload and token paths can read it
            // before the posted login runs and assigns it again.
            userId = s;
            registProxy(s);
        }

        @Override
        public void unregisterIMProxy() {
            MainHandler.sendHandlerMessage(new Runnable() {
                @Override
                public void run() {

                    // The flag is cleared only after the posted unregister call. It is cleared
                    // under the service monitor, the same lock the broadcasts hold.
                    TCloudPushMgr.getInstance().unRegTCloudPush();
                    synchronized (IMCoreServer.this){
                        registered = false;
                    }
                }
            });


        }

        @Override
        public int uploadImage(String localPath, final UploadCallback callback, int elemType) throws RemoteException {
            // Re-registration uses the stored userId, which is null after onUnbind. The login is
            // only posted, so the upload below is submitted without waiting for it.
            if (!registered) {
                TLog.i("TestIMCoreServer", "not register, try to register, userId:" + userId);
                registerIMProxy(userId);
            }
            // The int from submitUploadTask is returned straight to the client.
            return TIMImageUploader.getInstance().submitUploadTask(localPath, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {

                    // The success value is cast to TIMImageElem before its URLs are extracted.
                    handleImages((TIMImageElem) o);
                }

                @Override
                public void onError(int i, String s) {
                    try {
                        // SDK errors are forwarded with their code and description.
                        callback.onError(i, s);
                    } catch (RemoteException e) {
                        TLog.i("TestIMCoreServer", "", e);
                    }
                }



                // Keeps the last Thumb URL and the last Original URL and skips other types. For
                // example, [Thumb "t1", Thumb "t2", Original "o"] gives ("t2", "o"). A null or
                // empty list gives ("", "").
                public void handleImages(TIMImageElem imageElem) {
                    String thumbUrl = "";
                    String originUrl = "";

                    try {
                        List<TIMImage> imageList = imageElem.getImageList();
                        if (null != imageList && imageList.size() > 0) {
                            for (TIMImage image : imageList) {
                                if (image.getType() == TIMImageType.Thumb) {
                                    thumbUrl = image.getUrl();
                                } else if (image.getType() == TIMImageType.Original) {
                                    originUrl = image.getUrl();
                                }
                            }
                        }
                        callback.onSuccess(thumbUrl, originUrl);
                    } catch (RemoteException e) {
                        TLog.v("TestIMCoreServer", "", e);
                    }
                }
            }, elemType);
        }

        @Override
        public int getUploadProgress(long id) throws RemoteException {
            // The SDK's progress value for this id is passed through unchanged.
            return TIMImageUploader.getInstance().getUploadProgress(id);
        }

        @Override
        public void setOfflinePushToken(final String token, final long bussid, final ResultCallback callback) throws RemoteException {
            // Same re-register check as uploadImage. The token call below is posted without
            // waiting for registration.
            if (!registered) {
                TLog.i("TestIMCoreServer", "not register, try to register, userId:" + userId);
                registerIMProxy(userId);
            }
            MainHandler.sendHandlerMessage(new Runnable() {
                @Override
                public void run() {
                    // Token and bussid are wrapped into the SDK parameter object on the main
                    // thread.
                    TIMOfflinePushToken param = new TIMOfflinePushToken();
                    param.setToken(token);
                    param.setBussid(bussid);
                    TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            if (null != callback) {
                                try {
                                    TLog.i("TestIMCoreServer", "setOfflinePushToken err, desc:" + s);
                                    callback.onError(i,s);
                                } catch (RemoteException e) {
                                    TLog.i("TestIMCoreServer", "", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (null != callback) {
                                try {
                                    TLog.i("TestIMCoreServer", "setOfflinePushToken Success");
                                    callback.onSuccess();
                                } catch (RemoteException e) {
                                    TLog.d("TestIMCoreServer", "",e);

                                }
                            }
                        }
                    });
                }
            });

        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        TLog.i("TestIMCoreServer", "onCreate");
    }

    @Override
    public void onDestroy() {
        // The listener is detached before the list is killed, so push callbacks stop arriving. The
        // null check covers a service destroyed without ever being bound.
        TCloudPushMgr.getInstance().setMsgListener(null);
        if (callbacks != null) {
            callbacks.kill();
        }
        super.onDestroy();

        TLog.i("TestIMCoreServer", "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TLog.i("TestIMCoreServer", "onUnbind");
        // Only the user id is cleared. The callback list and the registered flag keep their
        // values.
        this.userId = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        // Takes the user id from the rebind intent; it is null when the extra is absent.
        userId = intent.getStringExtra("userId");
        super.onRebind(intent);
        TLog.i("TestIMCoreServer", "onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        TLog.i("TestIMCoreServer", "onStartCommand");
        // Start requests only log and keep the default start behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null intent extra leaves userId null until registerIMProxy sets it.
        userId = intent.getStringExtra("userId");
        TLog.i("TestIMCoreServer", "onBind:" + userId);
        // A new list on each bind discards registrations held by the previous list.
        callbacks = new RemoteCallbackList<IMCallback>();
        return binder;
    }



    private void notifyRegistered(String message) {
        // RemoteCallbackList allows one broadcast at a time; beginBroadcast throws if another is
        // active. The lock therefore serialises this method with dispatchEvent.
        synchronized (this) {
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IMCallback rcb = callbacks.getBroadcastItem(i);
                try {
                    rcb.onMessage(userId, message);
                } catch (RemoteException e) {
                    TLog.i("TestIMCoreServer", "", e);
                }
            }
            // Must pair with beginBroadcast, or the next beginBroadcast on this list will throw.
            callbacks.finishBroadcast();
        }
    }

    private void dispatchEvent(int type, int code, String reason) {
        // Same locking as notifyRegistered, because both methods broadcast over the same list.
        synchronized (this) {
            final int N = callbacks.beginBroadcast();
            if (N == 0) {
                // With no callbacks the event is dropped after this warning.
                TLog.w("TestIMCoreServer", "onEventProxy no callback registered");
            }

            for (int i = 0; i < N; i++) {
                IMCallback rcb = callbacks.getBroadcastItem(i);
                try {

                    rcb.onEvent(type, code, reason);
                } catch (RemoteException e) {
                    TLog.i("TestIMCoreServer", "", e);
                }
            }
            // This runs even when N is 0, because beginBroadcast was still called.
            callbacks.finishBroadcast();
        }
    }
}
