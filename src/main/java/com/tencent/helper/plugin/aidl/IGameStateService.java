package com.tencent.helper.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The game's calls into the helper app (the game process binds AIDLRemoteService), in the form
 * the AIDL compiler gives a Binder interface.
 */
public interface IGameStateService extends IInterface {

    void notifyGameState(String gameId, String openId, boolean bMatching) throws RemoteException;

    void notifyGameStart(String gameId, String playersInfo) throws RemoteException;

    void notifyGameEvent(String gameId, String openId, String eventName) throws RemoteException;

    void broadcastHeartBeat(String gameId, String openId, boolean bMatching) throws RemoteException;

    void sdkInited() throws RemoteException;

    void reqPermission() throws RemoteException;

    abstract class Stub extends Binder implements IGameStateService {
        private static final String DESCRIPTOR = "com.tencent.helper.plugin.aidl.IGameStateService";
        static final int TRANSACTION_notifyGameState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyGameStart = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_notifyGameEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_broadcastHeartBeat = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sdkInited = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reqPermission = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameStateService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameStateService) {
                return (IGameStateService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= TRANSACTION_reqPermission) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyGameState:
                    notifyGameState(data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_notifyGameStart:
                    notifyGameStart(data.readString(), data.readString());
                    break;
                case TRANSACTION_notifyGameEvent:
                    notifyGameEvent(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_broadcastHeartBeat:
                    broadcastHeartBeat(data.readString(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_sdkInited:
                    sdkInited();
                    break;
                case TRANSACTION_reqPermission:
                    reqPermission();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IGameStateService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void notifyGameState(String gameId, String openId, boolean bMatching) throws RemoteException {
                Parcel data = start();
                data.writeString(gameId);
                data.writeString(openId);
                data.writeInt(bMatching ? 1 : 0);
                call(TRANSACTION_notifyGameState, data);
            }

            @Override
            public void notifyGameStart(String gameId, String playersInfo) throws RemoteException {
                Parcel data = start();
                data.writeString(gameId);
                data.writeString(playersInfo);
                call(TRANSACTION_notifyGameStart, data);
            }

            @Override
            public void notifyGameEvent(String gameId, String openId, String eventName) throws RemoteException {
                Parcel data = start();
                data.writeString(gameId);
                data.writeString(openId);
                data.writeString(eventName);
                call(TRANSACTION_notifyGameEvent, data);
            }

            @Override
            public void broadcastHeartBeat(String gameId, String openId, boolean bMatching) throws RemoteException {
                Parcel data = start();
                data.writeString(gameId);
                data.writeString(openId);
                data.writeInt(bMatching ? 1 : 0);
                call(TRANSACTION_broadcastHeartBeat, data);
            }

            @Override
            public void sdkInited() throws RemoteException {
                call(TRANSACTION_sdkInited, start());
            }

            @Override
            public void reqPermission() throws RemoteException {
                call(TRANSACTION_reqPermission, start());
            }
        }
    }
}
