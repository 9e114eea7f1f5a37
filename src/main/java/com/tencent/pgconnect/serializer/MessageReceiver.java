/*
 * Binder interface through which messages with a type, an identifier and a body reach a receiver
 * in another process, plus a status query. Stub dispatches transaction 1 to getStatus and
 * transaction 2 to onMessage, and Proxy2 sends both synchronously. The body works as an in-out
 * buffer: the stub writes it back after onMessage and the proxy copies the returned bytes into the
 * caller's array. Changes the receiver makes to the body therefore reach the caller.
 */
package com.tencent.pgconnect.serializer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MessageReceiver
extends IInterface {
    public int getStatus() throws RemoteException;

    public void onMessage(int msgType, int identifier, byte[] body) throws RemoteException;

    public static abstract class Stub
    extends Binder
    implements MessageReceiver {
        public Stub() {
            this.attachInterface((IInterface)this, "com.tencent.pgconnect.service.IMessageReceiver");
        }

        public static MessageReceiver getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Same-process callers get the stub itself and other callers a new Proxy2. A null binder
         * gives null.
         */
        public static MessageReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.tencent.pgconnect.service.IMessageReceiver");
            if (iInterface != null && iInterface instanceof MessageReceiver) {
                return (MessageReceiver)iInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // Answers IBinder.INTERFACE_TRANSACTION with the descriptor string.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("com.tencent.pgconnect.service.IMessageReceiver");
                    return true;
                }
                data.enforceInterface("com.tencent.pgconnect.service.IMessageReceiver");
                // Reads the fields in the order the proxy writes them: type, identifier, body.
                int msgType = data.readInt();
                int identifier = data.readInt();
                byte[] body = data.createByteArray();
                this.onMessage(msgType, identifier, body);
                reply.writeNoException();
                // Written after onMessage has run, so the caller receives whatever the receiver
                // changed in the array.
                reply.writeByteArray(body);
                return true;
            }
            data.enforceInterface("com.tencent.pgconnect.service.IMessageReceiver");
            // The status follows the no-exception marker, matching the proxy's readException
            // followed by readInt.
            int status = this.getStatus();
            reply.writeNoException();
            reply.writeInt(status);
            return true;
        }

        private static class Proxy2
        implements MessageReceiver {
            /**
             * Used only when transact returns false.
             */
            public static MessageReceiver sDefaultImpl;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IMessageReceiver");
                    // Synchronous call: flag 0 with a reply parcel, because a status must come
                    // back.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        int status = Stub.getDefaultImpl().getStatus();
                        return status;
                    }
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessage(int msgType, int identifier, byte[] body) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IMessageReceiver");
                    data.writeInt(msgType);
                    data.writeInt(identifier);
                    data.writeByteArray(body);
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onMessage(msgType, identifier, body);
                        return;
                    }
                    reply.readException();
                    // Parcel.readByteArray fills the caller's array in place and throws when the
                    // returned length differs from it.
                    reply.readByteArray(body);
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
