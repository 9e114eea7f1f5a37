/*
 * Binder interface for the monitor service, written in the shape of generated AIDL code. A client
 * calls through the proxy, which writes the interface token and arguments into a Parcel and
 * transacts. On the service side, the stub's onTransact checks the token, reads the arguments in
 * the same order and calls the implementation. Only isModuleActive waits for a reply; the other
 * three calls are one-way. asInterface skips the Parcels entirely when the binder lives in the
 * same process. The transaction codes at the end are shared by both sides and must match.
 */
package com.tencent.raftkit.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PerfMonitorServiceInterface extends IInterface {
    boolean isModuleActive(String name) throws RemoteException;

    void startModule(String name) throws RemoteException;

    void selectProcess(String processName) throws RemoteException;

    void dispatchData(String processName, String moduleName, DataWrapper dataWrapper) throws RemoteException;

    abstract class PerfMonitorServiceStub extends Binder implements PerfMonitorServiceInterface {
        /**
         * Attaching the descriptor lets queryLocalInterface in asInterface find this object when
         * the caller is in the same process.
         */
        public PerfMonitorServiceStub() {
            attachInterface(this, "com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A null binder gives null, a local binder is used directly without marshalling, and any
         * other binder is wrapped in a proxy.
         */
        public static PerfMonitorServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
            if (iin != null && iin instanceof PerfMonitorServiceInterface) {
                return (PerfMonitorServiceInterface) iin;
            }
            return new PerfMonitorServiceProxy(obj);
        }

        /**
         * Fallback implementation the proxy calls when transact returns false.
         */
        public static PerfMonitorServiceInterface getDefaultImpl() {
            return PerfMonitorServiceProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    return true;
                case TRANSACTION_isModuleActive:
                    data.enforceInterface("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    boolean result = this.isModuleActive(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_startModule:
                    data.enforceInterface("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    this.startModule(data.readString());
                    return true;
                case TRANSACTION_dispatchData:
                    data.enforceInterface("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    String processName = data.readString();
                    String moduleName = data.readString();
                    DataWrapper dataWrapper;
                    // A leading int marks whether a DataWrapper follows: 1 means it follows, 0
                    // means null. This matches the proxy's writes.
                    if (0 != data.readInt()) {
                        dataWrapper = DataWrapper.CREATOR.createFromParcel(data);
                    } else {
                        dataWrapper = null;
                    }
                    this.dispatchData(processName, moduleName, dataWrapper);
                    return true;
                case TRANSACTION_selectProcess:
                    data.enforceInterface("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    this.selectProcess(data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side half: each method marshals its arguments and sends them to the remote stub.
         */
        private static class PerfMonitorServiceProxy implements PerfMonitorServiceInterface {
            public static PerfMonitorServiceInterface defaultImpl;
            private IBinder remote;

            PerfMonitorServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isModuleActive(String name) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    data.writeString(name);
                    if (!(this.remote.transact(TRANSACTION_isModuleActive, data, reply, 0) || PerfMonitorServiceStub.getDefaultImpl() == null)) {
                        return PerfMonitorServiceStub.getDefaultImpl().isModuleActive(name);
                    }
                    reply.readException();
                    if (0 != reply.readInt()) {
                        result = true;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void startModule(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    _data.writeString(name);
                    // One-way call that returns immediately with no reply Parcel, so exceptions on
                    // the service side never come back to the caller.
                    if (this.remote.transact(TRANSACTION_startModule, _data, null, FLAG_ONEWAY) || PerfMonitorServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    PerfMonitorServiceStub.getDefaultImpl().startModule(name);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void selectProcess(String processName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    _data.writeString(processName);
                    if (this.remote.transact(TRANSACTION_selectProcess, _data, null, FLAG_ONEWAY) || PerfMonitorServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    PerfMonitorServiceStub.getDefaultImpl().selectProcess(processName);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void dispatchData(String processName, String moduleName, DataWrapper dataWrapper) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.raftkit.monitor.PerfMonitorServiceInterface");
                    _data.writeString(processName);
                    _data.writeString(moduleName);
                    // The presence flag lets the stub tell a null wrapper apart from a written
                    // one.
                    if (dataWrapper != null) {
                        _data.writeInt(1);
                        dataWrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_dispatchData, _data, null, FLAG_ONEWAY) || PerfMonitorServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    PerfMonitorServiceStub.getDefaultImpl().dispatchData(processName, moduleName, dataWrapper);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and form the wire contract between proxy
         * and stub; renumbering one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_isModuleActive = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startModule = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_dispatchData = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_selectProcess = FIRST_CALL_TRANSACTION + 3;
    }
}
