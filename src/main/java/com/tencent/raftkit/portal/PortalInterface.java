/*
 * Defines a Binder IPC contract for four calls: read or set the monitor flag, read a status code,
 * and set a level. The stub receives transactions and dispatches each by its code (1 to 4) to the
 * local implementation. The proxy writes each call into a Parcel and sends it to a remote binder.
 * Both sides must agree on those codes, on the descriptor string the proxy writes and the stub
 * checks, and on the order of arguments. asInterface gives the local object when it lives in the
 * same process and otherwise wraps the binder in a proxy. The two setters are one-way: the proxy
 * sends them with FLAG_ONEWAY and the stub writes no reply.
 */
package com.tencent.raftkit.portal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PortalInterface extends IInterface {
    boolean isMonitorEnabled() throws RemoteException;

    void setMonitorEnabled(boolean enable, boolean showNotification) throws RemoteException;

    int getStatus() throws RemoteException;

    void setLevel(int level, boolean showNotification) throws RemoteException;

    abstract class PortalStub extends Binder implements PortalInterface {
        public PortalStub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            attachInterface(this, "com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
        }

        public static PortalInterface asInterface(IBinder obj) {
            // A null binder gives a null interface rather than an exception.
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
            if (in != null && in instanceof PortalInterface) {
                return (PortalInterface) in;
            }
            return new PortalProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns the proxy's static fallback, which the proxy uses when transact returns false.
         */
        public static PortalInterface getDefaultImpl() {
            return PortalProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int transaction, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // These codes must match the ones the proxy passes to transact; any other code falls
            // through to Binder's default handling.
            switch (transaction) {
                case 1: {
                    data.enforceInterface("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    boolean _result = this.isMonitorEnabled();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 or 0; the proxy reads any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    boolean _arg0;
                    // Arguments are read in the order the proxy wrote them: the enable flag first,
                    // then showNotification.
                    _arg0 = data.readInt() != 0;
                    boolean _arg1;
                    _arg1 = data.readInt() != 0;
                    this.setMonitorEnabled(_arg0, _arg1);
                    // No writeNoException here, because the proxy sends this call one-way with a
                    // null reply.
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = data.readInt() != 0;
                    this.setLevel(_arg0, _arg1);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the same string that enforceInterface
                    // checks.
                    reply.writeString("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    return true;
                }
            }
            return super.onTransact(transaction, data, reply, flags);
        }

        private static class PortalProxy implements PortalInterface {
            /**
             * Static, so one fallback is shared by every proxy in the process.
             */
            public static PortalInterface defaultImpl;
            private IBinder remote;

            PortalProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isMonitorEnabled() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    // When transact returns false, the fallback is used only if one is set;
                    // otherwise execution continues to readException on the reply.
                    if (!remote.transact(1, data, reply, 0) &&
                            PortalStub.getDefaultImpl() != null) {
                        return PortalStub.getDefaultImpl().isMonitorEnabled();
                    }
                    // Rethrows any exception the remote side wrote with writeNoException's
                    // counterpart before the result is read.
                    reply.readException();
                    boolean _result = reply.readInt() != 0;
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMonitorEnabled(boolean grant, boolean showNotification) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    data.writeInt(((grant) ? (1) : (0)));
                    data.writeInt(((showNotification) ? (1) : (0)));
                    // A one-way call returns without waiting and has no reply parcel, so nothing
                    // is read back.
                    boolean result = remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                    if (!result && PortalStub.getDefaultImpl() != null) {
                        PortalStub.getDefaultImpl().setMonitorEnabled(grant, showNotification);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    if (!remote.transact(3, data, reply, 0) &&
                            PortalStub.getDefaultImpl() != null) {
                        return PortalStub.getDefaultImpl().getStatus();
                    }
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLevel(int level, boolean showNotify) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.raftkit.portal.RaftKitPortalServiceInterface");
                    // The level is written before the flag, matching the stub's read order in case
                    // 4.
                    data.writeInt(level);
                    data.writeInt(((showNotify) ? (1) : (0)));
                    boolean result = remote.transact(4, data, null, IBinder.FLAG_ONEWAY);
                    if (!result && PortalStub.getDefaultImpl() != null) {
                        PortalStub.getDefaultImpl().setLevel(level, showNotify);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Gives the wrapped remote binder, not the proxy itself.
                return remote;
            }
        }
    }
}
