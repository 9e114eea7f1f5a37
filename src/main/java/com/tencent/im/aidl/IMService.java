package com.tencent.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL form) of IMCoreServer: push callback registration, push login through
 * registerIMProxy, group join and quit, image upload and the offline push token.
 */
public interface IMService extends IInterface {
    void testApi() throws RemoteException;

    void registerCallback(String userId, IMCallback callback) throws RemoteException;

    void unregisterCallback(IMCallback callback) throws RemoteException;

    void joinGroup(String groupId, String reason, ResultCallback callback) throws RemoteException;

    void quitGroup(String groupId, ResultCallback callback) throws RemoteException;

    void registerIMProxy(String userId) throws RemoteException;

    void unregisterIMProxy() throws RemoteException;

    int uploadImage(String localPath, UploadCallback callback, int elemType) throws RemoteException;

    int getUploadProgress(long id) throws RemoteException;

    void setOfflinePushToken(String token, long bussid, ResultCallback callback) throws RemoteException;

    abstract class IMServiceStub extends Binder implements IMService {
        private static final String DESCRIPTOR = "com.tencent.im.aidl.IMService";
        static final int TRANSACTION_testApi = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_joinGroup = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_quitGroup = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerIMProxy = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterIMProxy = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_uploadImage = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getUploadProgress = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setOfflinePushToken = IBinder.FIRST_CALL_TRANSACTION + 9;

        public IMServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMService) {
                return (IMService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_testApi: {
                    data.enforceInterface(DESCRIPTOR);
                    testApi();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(data.readString(), IMCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IMCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_joinGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    joinGroup(data.readString(), data.readString(), ResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_quitGroup: {
                    data.enforceInterface(DESCRIPTOR);
                    quitGroup(data.readString(), ResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerIMProxy: {
                    data.enforceInterface(DESCRIPTOR);
                    registerIMProxy(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterIMProxy: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterIMProxy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadImage: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = uploadImage(data.readString(), UploadCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUploadProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getUploadProgress(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setOfflinePushToken: {
                    data.enforceInterface(DESCRIPTOR);
                    setOfflinePushToken(data.readString(), data.readLong(), ResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void testApi() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_testApi, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String userId, IMCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IMCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void joinGroup(String groupId, String reason, ResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeString(reason);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_joinGroup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void quitGroup(String groupId, ResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_quitGroup, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerIMProxy(String userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userId);
                    remote.transact(TRANSACTION_registerIMProxy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterIMProxy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_unregisterIMProxy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int uploadImage(String localPath, UploadCallback callback, int elemType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(localPath);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(elemType);
                    remote.transact(TRANSACTION_uploadImage, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUploadProgress(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    remote.transact(TRANSACTION_getUploadProgress, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOfflinePushToken(String token, long bussid, ResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    data.writeLong(bussid);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setOfflinePushToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
