/*
 * Defines the Binder contract for commanding a client process: start or stop a module, stop all,
 * and switch recording. Stub unpacks incoming transactions and calls the matching method on the
 * local implementation, while the nested proxy packs the same calls for a remote binder. Both
 * sides must agree on the descriptor, the transaction codes and the order in which each argument
 * is written and read.
 */
package com.tencent.raftkit.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PerfMonitorClientInterface extends IInterface {
    void startModule(String name) throws RemoteException;

    void stopAll() throws RemoteException;

    void setRecordingEnabled(boolean enable) throws RemoteException;

    void stopModule(String name) throws RemoteException;

    /**
     * Local-side binder stub for PerfMonitorClientInterface.
     */
    abstract class Stub extends Binder implements PerfMonitorClientInterface {
        /**
         * The proxy writes this as the interface token and enforceInterface checks it on receipt,
         * so a parcel for another interface is rejected.
         */
        private static final String DESCRIPTOR = "com.tencent.raftkit.monitor.PerfMonitorClientInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return the
            // object itself when caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.tencent.raftkit.monitor.PerfMonitorClientInterface interface, generating
         * a proxy if needed.
         */
        public static PerfMonitorClientInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process; calls then reach the object
            // directly with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PerfMonitorClientInterface))) {
                return ((PerfMonitorClientInterface) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's interface query with the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startModule: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.startModule(_arg0);
                    return true;
                }
                case TRANSACTION_stopModule: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.stopModule(_arg0);
                    return true;
                }
                case TRANSACTION_stopAll: {
                    data.enforceInterface(descriptor);
                    this.stopAll();
                    return true;
                }
                case TRANSACTION_setRecordingEnabled: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Booleans travel as ints: the proxy writes 1 or 0, and any nonzero value
                    // reads back as true.
                    _arg0 = (0 != data.readInt());
                    this.setRecordingEnabled(_arg0);
                    return true;
                }
                default: {
                    // Codes not listed here are left to Binder's base handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements PerfMonitorClientInterface {
            public static PerfMonitorClientInterface defaultImpl;
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void startModule(String processName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                boolean _status;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    // FLAG_ONEWAY with a null reply means the call returns without waiting for the
                    // remote method to run, and nothing comes back from it.
                    _status = this.remote.transact(Stub.TRANSACTION_startModule, _data, null, FLAG_ONEWAY);
                    // When transact reports the code as unhandled, the call goes to the static
                    // default implementation if one has been set; otherwise it is dropped.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startModule(processName);
                        return;
                    }
                } finally {
                    // The parcel comes from a pool, so it is recycled on every path, including
                    // when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void stopModule(String processName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                boolean _status;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    _status = this.remote.transact(Stub.TRANSACTION_stopModule, _data, null, FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopModule(processName);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                boolean _status;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _status = this.remote.transact(Stub.TRANSACTION_stopAll, _data, null, FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopAll();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setRecordingEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                boolean _status;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    _status = this.remote.transact(Stub.TRANSACTION_setRecordingEnabled, _data, null, FLAG_ONEWAY);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setRecordingEnabled(enabled);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and both the stub switch and the proxies
         * use these constants, so both processes must be built from the same numbering.
         */
        static final int TRANSACTION_startModule = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopModule = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_stopAll = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setRecordingEnabled = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * The fallback the proxies use for unhandled transactions; null unless defaultImpl has
         * been assigned.
         */
        public static PerfMonitorClientInterface getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
