package com.tencent.pgconnect.serializer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Lets the access service read an outgoing packet, kept by the client under a seq, across the
 * process boundary: message type (getSize), identifier (getOffset), body (getBytes2) and the
 * second identifier (getFlags).
 */
public interface PGSerializer
extends IInterface {
    String DESCRIPTOR = "com.tencent.pgconnect.service.IPGSerializer";

    public int getSize(long seq) throws RemoteException;

    public byte[] getBytes2(long seq) throws RemoteException;

    public int getOffset(long seq) throws RemoteException;

    public int getFlags(long seq) throws RemoteException;

    public static abstract class PGSerializerStub
    extends Binder
    implements PGSerializer {
        static final int TRANSACTION_getSize = 1;
        static final int TRANSACTION_getBytes2 = 2;
        static final int TRANSACTION_getOffset = 3;
        static final int TRANSACTION_getFlags = 4;

        public PGSerializerStub() {
            this.attachInterface((IInterface)this, DESCRIPTOR);
        }

        public static PGSerializer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof PGSerializer) {
                return (PGSerializer)iInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getSize(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getBytes2: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] result = this.getBytes2(data.readLong());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_getOffset: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getOffset(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getFlags: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getFlags(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2
        implements PGSerializer {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            private int callInt(int code, long seq) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(seq);
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSize(long seq) throws RemoteException {
                return callInt(TRANSACTION_getSize, seq);
            }

            @Override
            public byte[] getBytes2(long seq) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(seq);
                    this.remote.transact(TRANSACTION_getBytes2, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getOffset(long seq) throws RemoteException {
                return callInt(TRANSACTION_getOffset, seq);
            }

            @Override
            public int getFlags(long seq) throws RemoteException {
                return callInt(TRANSACTION_getFlags, seq);
            }
        }
    }
}
