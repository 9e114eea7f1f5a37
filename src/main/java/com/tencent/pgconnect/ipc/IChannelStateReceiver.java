/*
 * Binder IPC contract with one callback, onChannelState, which delivers a channel state int across
 * processes. The nested stub is what the receiving side extends. asInterface gives callers either
 * that local object or a proxy that marshals the int into a Parcel and blocks on transact until
 * the stub has run onChannelState.
 */
package com.tencent.pgconnect.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChannelStateReceiver extends IInterface
{
    public abstract void onChannelState(int newState) throws RemoteException;

    public static abstract class IChannelStateReceiverStub extends Binder implements IChannelStateReceiver
    {
        private static class IChannelStateReceiverProxy implements IChannelStateReceiver
        {
            private IBinder remote;

            IChannelStateReceiverProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public void onChannelState(int newState) throws RemoteException{
                final Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(newState);

                    // Flags 0 makes this a synchronous call. readException then rethrows any
                    // exception the stub reported instead of writing success.
                    remote.transact(TRANSACTION_onChannelState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and stub must use the same code, so changing it breaks peers built with the old
         * value.
         */
        static final int TRANSACTION_onChannelState = (IBinder.FIRST_CALL_TRANSACTION);

        public IChannelStateReceiverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.pgconnect.service.IChannelStateReceiver interface,
         * generating a proxy if needed.
         */
        public static IChannelStateReceiver asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);

            // In the same process the binder is the stub itself, so calls go to it directly with
            // no Parcel.
            if (iInterface != null && (iInterface instanceof IChannelStateReceiver)) {
                return (IChannelStateReceiver)iInterface;
            }

            return new IChannelStateReceiverProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onChannelState: {
                    // Rejects data whose leading token, written by the proxy with
                    // writeInterfaceToken, does not match this descriptor.
                    data.enforceInterface(DESCRIPTOR);

                    onChannelState(data.readInt());
                    reply.writeNoException();

                    return true;
                }
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR = "com.tencent.pgconnect.service.IChannelStateReceiver";
    }
}
