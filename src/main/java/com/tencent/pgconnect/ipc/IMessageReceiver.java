/*
 * Binder IPC contract through which the service hands messages to a client: onMessage carries a
 * main command, sub command and byte payload, and getPendingCount returns an int from the
 * receiver. Both calls are synchronous. The payload is in-out: after the receiver's onMessage
 * runs, the stub writes the array back and the proxy copies it into the caller's array. Changes
 * the receiver makes to the bytes therefore reach the sender.
 */
package com.tencent.pgconnect.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageReceiver extends IInterface
{
    public abstract int getPendingCount() throws RemoteException;

    public abstract void onMessage(int mainCmd, int subCmd, byte[] payload) throws RemoteException;

    public static abstract class IMessageReceiverStub extends Binder implements IMessageReceiver
    {
        private static class IMessageReceiverProxy implements IMessageReceiver
        {
            private IBinder remote;

            IMessageReceiverProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public int getPendingCount() throws RemoteException{
                final Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 waits for the reply. readException must come before readInt because
                    // the stub writes the no-exception marker first.
                    remote.transact(TRANSACTION_getPendingCount, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void onMessage(int mainCmd, int subCmd, byte[] payload) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order mainCmd, subCmd, payload is the read order in onTransact, so
                    // both sides must change together.
                    _data.writeInt(mainCmd);
                    _data.writeInt(subCmd);
                    _data.writeByteArray(payload);

                    remote.transact(TRANSACTION_onMessage, _data, _reply, 0);
                    _reply.readException();
                    // Copies the returned bytes into the caller's array in place. Android's
                    // Parcel.readByteArray throws a RuntimeException if the returned length
                    // differs from the array's length.
                    _reply.readByteArray(payload);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_getPendingCount = (IBinder.FIRST_CALL_TRANSACTION);
        /**
         * Codes are positional from FIRST_CALL_TRANSACTION: getPendingCount is +0 and onMessage is
         * +1.
         */
        static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public IMessageReceiverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.pgconnect.service.IMessageReceiver interface,
         * generating a proxy if needed.
         */
        public static IMessageReceiver asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);

            // A same-process binder is the stub itself and is returned without a proxy.
            if (iInterface != null && (iInterface instanceof IMessageReceiver)) {
                return (IMessageReceiver)iInterface;
            }

            return new IMessageReceiverProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPendingCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPendingCount();

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_onMessage: {
                    data.enforceInterface(DESCRIPTOR);

                    int mainCmd = data.readInt();
                    int subCmd = data.readInt();
                    // createByteArray allocates a fresh array, or returns null if the proxy sent
                    // null, and that value goes to onMessage as is.
                    byte[] payload = data.createByteArray();

                    onMessage(mainCmd, subCmd, payload);

                    reply.writeNoException();
                    // Writes back the array after onMessage has run, so any changes the receiver
                    // made to it return to the proxy.
                    reply.writeByteArray(payload); // write data back to the caller
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR = "com.tencent.pgconnect.service.IMessageReceiver";
    }
}
