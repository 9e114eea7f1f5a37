/*
 * Binder interface to a connection service. Callers toggle and configure the service, open and
 * close a connection, send messages, query its state, and register receivers that the service
 * calls back through their own binders. Stub maps transaction codes 1 to 12 onto the twelve
 * methods, and Proxy2 writes the same arguments in the same order. Every call except isAvailable
 * and isConnected is sent one-way, so the caller does not wait, gets no result or remote
 * exception, and the stub writes no reply. Receivers and the serializer travel as strong binders
 * and are rewrapped with their own asInterface on the service side.
 */
package com.tencent.pgconnect.serializer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PGAccessService2
extends IInterface {
    public void addMessageReceiver(MessageReceiver receiver) throws RemoteException;

    public void addStateReceiver(ChannelStateReceiver2 receiver) throws RemoteException;

    public void bindCallback(long id, PGSerializer serializer) throws RemoteException;

    public void close() throws RemoteException;

    public void connect(String host, int port) throws RemoteException;

    public boolean isAvailable() throws RemoteException;

    public boolean isConnected() throws RemoteException;

    public void removeMessageReceiver(MessageReceiver receiver) throws RemoteException;

    public void removeStateReceiver(ChannelStateReceiver2 receiver) throws RemoteException;

    public void sendMessage(String first, String second, String third) throws RemoteException;

    public void setEnabled(boolean enabled) throws RemoteException;

    public void setProperty(String key, String value) throws RemoteException;

    public static abstract class Stub
    extends Binder
    implements PGAccessService2 {
        public Stub() {
            this.attachInterface((IInterface)this, "com.tencent.pgconnect.service.IPGAccessService");
        }

        /**
         * Returns the fallback shared by every proxy of this interface.
         */
        public static PGAccessService2 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Same-process callers get the stub itself and other callers a new Proxy2. A null binder
         * gives null.
         */
        public static PGAccessService2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.tencent.pgconnect.service.IPGAccessService");
            if (iInterface != null && iInterface instanceof PGAccessService2) {
                return (PGAccessService2)iInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays false for case 1 unless the incoming int is non-zero.
            boolean enabled = false;
            // Every code except IBinder.INTERFACE_TRANSACTION goes through the switch; that code
            // is answered with the descriptor at the end.
            if (code != 1598968902) {
                switch (code) {
                    default: {
                        return super.onTransact(code, data, reply, flags);
                    }
                    // Arguments are read left to right, matching the proxy's write order of key
                    // then value.
                    case 12: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        this.setProperty(data.readString(), data.readString());
                        // No reply is written, because the proxy sends this code one-way with a
                        // null reply parcel.
                        return true;
                    }
                    case 11: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        // A receiver sent as null reaches removeStateReceiver as null, since
                        // asInterface maps a null binder to null.
                        this.removeStateReceiver(ChannelStateReceiver2.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    }
                    case 10: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        // Wraps the client's binder so the service can call onStateChanged back
                        // across processes. A binder from this same process comes back as the
                        // local object.
                        this.addStateReceiver(ChannelStateReceiver2.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    }
                    case 9: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        this.removeMessageReceiver(MessageReceiver.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    }
                    case 8: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        // For a remote receiver, asInterface builds a new Proxy2 on every call, so
                        // adding and removing the same receiver hand over different Java objects.
                        this.addMessageReceiver(MessageReceiver.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    }
                    case 7: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        // The long is read before the binder because the proxy writes it first.
                        // The binder is wrapped through PGSerializer.PGSerializerStub.asInterface.
                        this.bindCallback(data.readLong(), PGSerializer.PGSerializerStub.asInterface(data.readStrongBinder()));
                        return true;
                    }
                    case 6: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        this.close();
                        return true;
                    }
                    case 5: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        // Booleans cross as ints, 1 for true and 0 for false, written after the
                        // no-exception marker that the proxy checks with readException.
                        int result = this.isConnected() ? 1 : 0;
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    }
                    case 4: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        int result = this.isAvailable() ? 1 : 0;
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    }
                    case 3: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        // The strings are read as first, second and third, because Java evaluates
                        // arguments left to right, matching the proxy's write order.
                        this.sendMessage(data.readString(), data.readString(), data.readString());
                        return true;
                    }
                    case 2: {
                        data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                        // Reads the host string and then the port int, the proxy's write order.
                        this.connect(data.readString(), data.readInt());
                        return true;
                    }
                    // Case 1 falls out of the switch into the setEnabled handling below.
                    case 1: 
                }
                data.enforceInterface("com.tencent.pgconnect.service.IPGAccessService");
                // Any non-zero int means enabled; the proxy sends 1 or 0.
                if (data.readInt() != 0) {
                    enabled = true;
                }
                this.setEnabled(enabled);
                return true;
            }
            reply.writeString("com.tencent.pgconnect.service.IPGAccessService");
            return true;
        }

        private static class Proxy2
        implements PGAccessService2 {
            /**
             * Fallback invoked only when transact returns false for a code.
             */
            public static PGAccessService2 sDefaultImpl;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void addMessageReceiver(MessageReceiver messageReceiver) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    // A null receiver is written as a null binder.
                    iBinder = messageReceiver != null ? messageReceiver.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    iBinder = this.remote;
                    // Flag 1 is IBinder.FLAG_ONEWAY: no reply parcel is passed, and the call
                    // returns without waiting for the service.
                    boolean handled = iBinder.transact(8, data, null, 1);
                    // Falls back to the stored default implementation, when there is one, only if
                    // transact reports failure.
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addMessageReceiver(messageReceiver);
                    }
                    return;
                }
                finally {
                    // Only the request parcel is pooled here, since one-way calls take no reply.
                    data.recycle();
                }
            }

            @Override
            public void addStateReceiver(ChannelStateReceiver2 channelStateReceiver) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    iBinder = channelStateReceiver != null ? channelStateReceiver.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    iBinder = this.remote;
                    // Code 10 must stay in step with the stub's case for addStateReceiver.
                    boolean handled = iBinder.transact(10, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addStateReceiver(channelStateReceiver);
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void bindCallback(long id, PGSerializer serializer) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    // The id is written before the binder, and the stub reads them in that order.
                    data.writeLong(id);
                    iBinder = serializer != null ? serializer.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    iBinder = this.remote;
                    boolean handled = iBinder.transact(7, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().bindCallback(id, serializer);
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    // close carries nothing but the interface token.
                    boolean handled = this.remote.transact(6, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().close();
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void connect(String host, int port) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    data.writeString(host);
                    data.writeInt(port);
                    IBinder iBinder = this.remote;
                    // One-way, so connect returns before the service has handled the request, and
                    // a failure there is not thrown here.
                    boolean handled = iBinder.transact(2, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().connect(host, port);
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays false unless the reply or the default implementation says otherwise.
                boolean available = false;
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    IBinder iBinder = this.remote;
                    // Synchronous: flag 0 and a reply parcel, because a result must come back.
                    boolean handled = iBinder.transact(4, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        available = Stub.getDefaultImpl().isAvailable();
                        return available;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Any non-zero int reads as true.
                    if (result != 0) {
                        available = true;
                    }
                    return available;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean connected = false;
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    IBinder iBinder = this.remote;
                    // Same synchronous pattern as isAvailable, with code 5.
                    boolean handled = iBinder.transact(5, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        connected = Stub.getDefaultImpl().isConnected();
                        return connected;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (result != 0) {
                        connected = true;
                    }
                    return connected;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeMessageReceiver(MessageReceiver messageReceiver) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    // A null receiver is written as a null binder, which the stub turns back into
                    // null.
                    iBinder = messageReceiver != null ? messageReceiver.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    iBinder = this.remote;
                    boolean handled = iBinder.transact(9, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeMessageReceiver(messageReceiver);
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void removeStateReceiver(ChannelStateReceiver2 channelStateReceiver) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    iBinder = channelStateReceiver != null ? channelStateReceiver.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    iBinder = this.remote;
                    // Code 11 pairs with the stub's removeStateReceiver case.
                    boolean handled = iBinder.transact(11, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeStateReceiver(channelStateReceiver);
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    // The strings are written in argument order and must be read back in the same
                    // order.
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    IBinder iBinder = this.remote;
                    boolean handled = iBinder.transact(3, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendMessage(first, second, third);
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    // Booleans are sent as 1 or 0, and the stub treats any non-zero value as true.
                    int value = enabled ? 1 : 0;
                    data.writeInt(value);
                    IBinder iBinder = this.remote;
                    boolean handled = iBinder.transact(1, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setEnabled(enabled);
                        return;
                    }
                    return;
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void setProperty(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.pgconnect.service.IPGAccessService");
                    // Key then value. Either may be null, which Parcel writes as a null string and
                    // the stub reads back as null.
                    data.writeString(key);
                    data.writeString(value);
                    IBinder iBinder = this.remote;
                    boolean handled = iBinder.transact(12, data, null, 1);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setProperty(key, value);
                    }
                    return;
                }
                finally {
                    // Recycled even if transact throws.
                    data.recycle();
                }
            }
        }
    }
}
