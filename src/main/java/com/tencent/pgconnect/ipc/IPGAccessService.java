/*
 * Defines the control interface of the access service across processes, with the Binder stub a
 * service extends and the proxy a client gets from asInterface. Every call except isConnected and
 * isAuthorized is one-way: the proxy marshals its arguments and returns at once, and the stub
 * unmarshals them and calls the implementation without writing a reply. The two queries are
 * synchronous and return a boolean packed into an int. Message receivers, state receivers and the
 * packet reader cross as binders, so the service can call back into the client through them.
 */
package com.tencent.pgconnect.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPGAccessService extends IInterface {

    public static abstract class IPGAccessServiceStub extends Binder implements IPGAccessService {
        private static class IPGAccessServiceProxy implements IPGAccessService
        {
            private IBinder remote;

            IPGAccessServiceProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the remote binder, so handing this proxy on to another process passes
                // the original service binder.
                return remote;
            }

            @Override
            public void setLogEnabled(boolean isEnabled) throws RemoteException {
                // One-way calls obtain only a data Parcel. With FLAG_ONEWAY there is no reply,
                // transact returns without waiting, and exceptions thrown in the service are not
                // reported back.
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as an int, 1 or 0, and the stub treats any nonzero value
                    // as true.
                    _data.writeInt(isEnabled? 1 : 0);

                    remote.transact(TRANSACTION_setLogEnabled, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setServerPort(String host, int port) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // host is written before port, and the stub reads them in the same order.
                    _data.writeString(host);
                    _data.writeInt(port);

                    remote.transact(TRANSACTION_setServerPort, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setAccessInfo(String userId, String token, String clientInfo) throws RemoteException{
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeString(token);
                    // Three strings go in the order userId, token, clientInfo. The stub reads them
                    // back by position, so swapping two arguments here would swap them in the
                    // service.
                    _data.writeString(clientInfo);

                    remote.transact(TRANSACTION_setAccessInfo, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException{
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                boolean result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Synchronous: flags 0 blocks until the service replies. readException then
                    // rethrows any remote exception before the int result is read.
                    remote.transact(TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is true, matching the stub, which writes 1 or 0.
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public boolean isAuthorized() throws RemoteException{
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                boolean result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(TRANSACTION_isAuthorized, _data, _reply, 0);
                    _reply.readException();
                    // Same reply layout as isConnected: an exception marker, then an int flag.
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public void connect() throws RemoteException{
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // This proxy returns before the service has acted on connect, so callers learn
                    // the outcome later through isConnected or a registered state receiver.
                    remote.transact(TRANSACTION_connect, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startHeartbeat(long interval, PGPacketReader packetReader) throws RemoteException{
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(interval);
                    // The packet reader goes as its binder so the service can call back into it. A
                    // null reader is sent as a null binder.
                    _data.writeStrongBinder((packetReader != null) ? packetReader.asBinder() : null);

                    remote.transact(TRANSACTION_startHeartbeat, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerMessageReceiver(IMessageReceiver receiver) throws RemoteException{
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Receivers are passed as binders so the service can call onMessage back into
                    // this process. A null receiver becomes a null binder.
                    _data.writeStrongBinder((receiver != null) ? receiver.asBinder() : null);

                    remote.transact(TRANSACTION_registerMessageReceiver, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterMessageReceiver(IMessageReceiver receiver) throws RemoteException{
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For the same receiver, this writes the same asBinder() token that
                    // registration wrote.
                    _data.writeStrongBinder((receiver != null) ? receiver.asBinder() : null);

                    remote.transact(TRANSACTION_unregisterMessageReceiver, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerStateReceiver(IChannelStateReceiver receiver) throws RemoteException{
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((receiver != null) ? receiver.asBinder() : null);

                    remote.transact(TRANSACTION_registerStateReceiver, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterStateReceiver(IChannelStateReceiver receiver) throws RemoteException{
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((receiver != null) ? receiver.asBinder() : null);

                    remote.transact(TRANSACTION_unregisterStateReceiver, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are assigned by position from FIRST_CALL_TRANSACTION, +0 to +10. Proxy and stub
         * share these constants, so inserting a method in the middle renumbers every later call
         * for peers built separately.
         */
        static final int TRANSACTION_setLogEnabled = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_setServerPort = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setAccessInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isAuthorized = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_startHeartbeat = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_registerMessageReceiver = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_unregisterMessageReceiver = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_registerStateReceiver = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_unregisterStateReceiver = (IBinder.FIRST_CALL_TRANSACTION + 10);

        public IPGAccessServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.pgconnect.service.IPGAccessService interface,
         * generating a proxy if needed.
         */
        public static IPGAccessService asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);

            // A same-process caller gets the implementation itself and its calls skip marshalling.
            // One-way calls then run synchronously on the caller's thread.
            if (iInterface != null && (iInterface instanceof IPGAccessService)) {
                return (IPGAccessService)iInterface;
            }

            return new IPGAccessServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            // For remote calls onTransact runs on a binder thread of the service process. Each
            // case checks the interface token first, then reads arguments in the proxy's order.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setLogEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // One-way cases write nothing to reply and return true once the implementation
                    // method returns.
                    setLogEnabled(data.readInt() != 0);
                    return true;
                }
                case TRANSACTION_setServerPort: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so readString runs before readInt,
                    // matching the proxy's host-then-port write order.
                    setServerPort(data.readString(), data.readInt());
                    return true;
                }
                case TRANSACTION_setAccessInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads userId, token and clientInfo by position, in the proxy's write order.
                    setAccessInfo(data.readString(), data.readString(), data.readString());
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);

                    boolean result = isConnected();
                    reply.writeNoException();
                    // writeNoException must come before the result because the proxy calls
                    // readException before readInt.
                    reply.writeInt(result? 1 : 0);

                    return true;
                }
                case TRANSACTION_isAuthorized: {
                    data.enforceInterface(DESCRIPTOR);

                    boolean result = isAuthorized();
                    reply.writeNoException();
                    reply.writeInt(result? 1 : 0);

                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    connect();
                    return true;
                }
                case TRANSACTION_startHeartbeat: {
                    data.enforceInterface(DESCRIPTOR);
                    long interval = data.readLong();
                    // The binder is turned into a PGPacketReader by that type's SerializerStub
                    // before the call.
                    IBinder serializerStub = data.readStrongBinder();

                    startHeartbeat(interval, PGPacketReader.SerializerStub.asInterface(serializerStub));
                    return true;
                }
                case TRANSACTION_registerMessageReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder receiverStub = data.readStrongBinder();

                    // asInterface yields the local receiver for a same-process caller, or a new
                    // proxy for a remote one.
                    registerMessageReceiver(IMessageReceiver.IMessageReceiverStub.asInterface(receiverStub));
                    return true;
                }
                case TRANSACTION_unregisterMessageReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder receiverStub = data.readStrongBinder();

                    // For a remote caller asInterface builds a fresh proxy here, not the object
                    // received at registration, so only its asBinder() links it to the registered
                    // receiver.
                    unregisterMessageReceiver(IMessageReceiver.IMessageReceiverStub.asInterface(receiverStub));
                    return true;
                }
                case TRANSACTION_registerStateReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder receiverStub = data.readStrongBinder();

                    // State receivers use the same binder-to-interface conversion as message
                    // receivers.
                    registerStateReceiver(IChannelStateReceiver.IChannelStateReceiverStub.asInterface(receiverStub));
                    return true;
                }
                case TRANSACTION_unregisterStateReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder receiverStub = data.readStrongBinder();

                    unregisterStateReceiver(IChannelStateReceiver.IChannelStateReceiverStub.asInterface(receiverStub));
                    return true;
                }
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static final String DESCRIPTOR = "com.tencent.pgconnect.service.IPGAccessService";
    }

    /**
     * The stub's subclass implements these service methods. Through the proxy, all but isConnected
     * and isAuthorized are one-way, so their RemoteException covers only delivery failures.
     */
    public void setLogEnabled(boolean flag) throws RemoteException;

    public void setServerPort(String host, int port) throws RemoteException;

    public void setAccessInfo(String userid, String token, String clientInfo) throws RemoteException;

    /**
     * Blocking calls: the proxy waits for the service's answer.
     */
    public boolean isConnected() throws RemoteException;

    public boolean isAuthorized() throws RemoteException;

    public void connect() throws RemoteException;

    /**
     * interval is sent as a long, with no unit or range check on either side of this interface.
     */
    public void startHeartbeat(long interval, PGPacketReader packetReader) throws RemoteException;

    public void registerMessageReceiver(IMessageReceiver receiver) throws RemoteException;

    public void unregisterMessageReceiver(IMessageReceiver receiver) throws RemoteException;

    public void registerStateReceiver(IChannelStateReceiver receiver) throws RemoteException;

    public void unregisterStateReceiver(IChannelStateReceiver receiver) throws RemoteException;

}
