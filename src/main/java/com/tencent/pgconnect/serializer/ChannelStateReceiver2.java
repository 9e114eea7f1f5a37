/*
 * Binder interface that delivers channel state integers across processes. Stub is extended on the
 * receiving side and turns transaction 1 into onStateChanged. Proxy2 wraps a remote binder and
 * sends that transaction synchronously. Both sides must use the same descriptor string, which the
 * stub attaches and checks on every call.
 */
package com.tencent.pgconnect.serializer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChannelStateReceiver2
extends IInterface {
    public void onStateChanged(int state) throws RemoteException;

    public static abstract class Stub
    extends Binder
    implements ChannelStateReceiver2 {
        public Stub() {
            this.attachInterface((IInterface)this, "com.tencent.pgconnect.service.IChannelStateReceiver");
        }

        public static ChannelStateReceiver2 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a new Proxy2.
         * A null binder gives null.
         */
        public static ChannelStateReceiver2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.tencent.pgconnect.service.IChannelStateReceiver");
            if (iInterface != null && iInterface instanceof ChannelStateReceiver2) {
                return (ChannelStateReceiver2)iInterface;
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
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the descriptor so
                // callers can ask which interface the binder implements.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.tencent.pgconnect.service.IChannelStateReceiver");
                return true;
            }
            // Rejects parcels whose interface token differs, before the state is read.
            data.enforceInterface("com.tencent.pgconnect.service.IChannelStateReceiver");
            this.onStateChanged(data.readInt());
            reply.writeNoException();
            return true;
        }

        private static class Proxy2
        implements ChannelStateReceiver2 {
            /**
             * Fallback used only when transact reports the code as unhandled.
             */
            public static ChannelStateReceiver2 sDefaultImpl;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStateChanged(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IChannelStateReceiver");
                    data.writeInt(state);
                    // Flag 0 waits for the reply. readException rethrows an exception the remote
                    // side wrote into it.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStateChanged(state);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    // Both parcels come from a pool and go back to it whether the call returns or
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
