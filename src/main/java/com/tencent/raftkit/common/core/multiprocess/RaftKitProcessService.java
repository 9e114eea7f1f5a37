/*
 * Defines a Binder interface through which one process reads and updates entries, names, states
 * and bundles held by another process, in the form the AIDL tool produces. asInterface gives
 * callers either the local object, when the binder lives in the same process, or a ServiceProxy.
 * The proxy writes each call into a Parcel and sends it with transact under a fixed numeric code.
 * On the receiving side, ProcessServiceStub.onTransact reads the Parcel back in the same order and
 * calls the concrete implementation. Calls without a result are sent one-way and do not wait. The
 * others block for a reply that begins with an exception header.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Each method maps to one transaction code shared by ServiceProxy and onTransact. Changing a code,
 * or the order of the fields written for it, on only one side breaks the pairing.
 */
public interface RaftKitProcessService extends IInterface {
    void clearProcessData() throws RemoteException;

    String getNameAt(int index) throws RemoteException;

    /**
     * A raw Map, because it crosses the process boundary through writeMap and readHashMap and
     * carries no type arguments.
     */
    Map getAllEntries() throws RemoteException;

    void registerCallback(String name, int type, RaftKitProcessClient client) throws RemoteException;

    void sendBundle(String key, Bundle bundle) throws RemoteException;

    boolean isEnabled(String key) throws RemoteException;

    IBinder getBinder(String name) throws RemoteException;

    List<String> getNames() throws RemoteException;

    void deleteNames(String[] names) throws RemoteException;

    void removeEntry(String key) throws RemoteException;

    void updateState(String key, StateData stateData) throws RemoteException;

    int getCount(String key) throws RemoteException;

    /**
     * Base class for the implementation in the serving process. Subclasses supply the twelve
     * interface methods, and the stub routes incoming transactions to them.
     */
    public static abstract class ProcessServiceStub extends Binder implements RaftKitProcessService {
        /**
         * Written first in every request and checked by enforceInterface in onTransact, so a
         * Parcel meant for another interface is rejected. The same string is passed to
         * attachInterface, which lets queryLocalInterface find the local object.
         */
        private static final String DESCRIPTOR = "com.tencent.raftkit.common.core.multiprocess.RaftKitProcessServiceInterface";

        /**
         * Client-side object that asInterface returns for a binder with no local object. Each
         * method marshals its arguments and replaces the direct call with a single transact.
         */
        private static class ServiceProxy implements RaftKitProcessService {
            /**
             * Consulted only when transact returns false, meaning the remote did not handle the
             * code. While it is null, a one-way call simply returns and a two-way call goes on to
             * read the reply.
             */
            public static RaftKitProcessService defaultImpl;
            private IBinder remote;

            ServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(String name, int type, RaftKitProcessClient client) throws RemoteException {
                // Flag 1 is IBinder.FLAG_ONEWAY and the reply is null, so the call returns once
                // the request is queued and the remote cannot send an exception back. For that
                // reason no reply Parcel is obtained.
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeString(name);
                    data.writeInt(type);
                    // A null client is sent as a null binder. onTransact case 1 then passes
                    // ProcessClientStub.asInterface of that null binder on to registerCallback.
                    if (client != null) {
                        binder = client.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(1, data, null, 1) || ProcessServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ProcessServiceStub.getDefaultImpl().registerCallback(name, type, client);
                } finally {
                    // Parcels are taken from a pool by obtain and returned by recycle in finally,
                    // which also runs when transact throws.
                    data.recycle();
                }
            }

            @Override
            public String getNameAt(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeInt(index);
                    // Flag 0 makes this a blocking two-way call. readException throws if the
                    // remote side wrote an exception header. Otherwise it skips the header that
                    // writeNoException placed before the result.
                    if (!this.remote.transact(12, data, reply, 0) && ProcessServiceStub.getDefaultImpl() != null) {
                        return ProcessServiceStub.getDefaultImpl().getNameAt(index);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Map getAllEntries() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    if (!this.remote.transact(8, data, reply, 0) && ProcessServiceStub.getDefaultImpl() != null) {
                        return ProcessServiceStub.getDefaultImpl().getAllEntries();
                    }
                    reply.readException();
                    // readHashMap needs a class loader to rebuild parcelable values. The proxy's
                    // own loader is passed, so value types must be visible to it.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateState(String key, StateData stateData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeString(key);
                    // A nullable argument is preceded by a presence int: 1 followed by the
                    // object's fields, or 0 alone. Case 2 reads the int first and leaves stateData
                    // null when it is 0.
                    if (stateData != null) {
                        data.writeInt(1);
                        stateData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(2, data, null, 1) || ProcessServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ProcessServiceStub.getDefaultImpl().updateState(key, stateData);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void sendBundle(String key, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeString(key);
                    // The same presence int is used for the Bundle. Case 3 reads it back through
                    // Bundle.CREATOR only when the int is non-zero.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(3, data, null, 1) || ProcessServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ProcessServiceStub.getDefaultImpl().sendBundle(key, bundle);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean isEnabled(String key) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeString(key);
                    if (!this.remote.transact(4, data, reply, 0) && ProcessServiceStub.getDefaultImpl() != null) {
                        return ProcessServiceStub.getDefaultImpl().isEnabled(key);
                    }
                    reply.readException();
                    // The boolean travels as an int, and any non-zero value reads as true. Case 4
                    // writes 1 or 0.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getBinder(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeString(name);
                    if (!this.remote.transact(7, data, reply, 0) && ProcessServiceStub.getDefaultImpl() != null) {
                        return ProcessServiceStub.getDefaultImpl().getBinder(name);
                    }
                    reply.readException();
                    // The binder written by case 7 comes back as the same object when it lives in
                    // this process, and otherwise as a proxy to it.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getNames() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    if (!this.remote.transact(10, data, reply, 0) && ProcessServiceStub.getDefaultImpl() != null) {
                        return ProcessServiceStub.getDefaultImpl().getNames();
                    }
                    reply.readException();
                    // Builds a new list from the reply. A null list written by case 10 comes back
                    // as null.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteNames(String[] names) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    // writeStringArray records the length before the strings, so case 6 can
                    // rebuild the array with createStringArray. A null array arrives as null.
                    data.writeStringArray(names);
                    if (this.remote.transact(6, data, null, 1) || ProcessServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ProcessServiceStub.getDefaultImpl().deleteNames(names);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void clearProcessData() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    // Only the interface token is sent, because clearProcessData takes no
                    // arguments and returns nothing.
                    if (this.remote.transact(9, data, null, 1) || ProcessServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ProcessServiceStub.getDefaultImpl().clearProcessData();
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int getCount(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeString(key);
                    if (!this.remote.transact(11, data, reply, 0) && ProcessServiceStub.getDefaultImpl() != null) {
                        return ProcessServiceStub.getDefaultImpl().getCount(key);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeEntry(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ProcessServiceStub.DESCRIPTOR);
                    data.writeString(key);
                    if (this.remote.transact(5, data, null, 1) || ProcessServiceStub.getDefaultImpl() == null) {
                        return;
                    }
                    ProcessServiceStub.getDefaultImpl().removeEntry(key);
                } finally {
                    data.recycle();
                }
            }
        }

        public ProcessServiceStub() {
            // Links this stub to DESCRIPTOR. In the same process, asInterface on this binder then
            // returns the stub itself, and no Parcel is involved.
            attachInterface(this, DESCRIPTOR);
        }

        public static RaftKitProcessService getDefaultImpl() {
            return ServiceProxy.defaultImpl;
        }

        /**
         * A null binder gives null. If queryLocalInterface finds an object implementing this
         * interface, calls on it are direct. Otherwise a new ServiceProxy wraps the binder on each
         * call.
         */
        public static RaftKitProcessService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof RaftKitProcessService)) {
                return new ServiceProxy(binder);
            }
            return (RaftKitProcessService) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For this one reserved code, the stub replies with the descriptor string alone, which
            // tells the caller which interface the binder implements. Every other code goes
            // through the switch.
            if (code != 1598968902) {
                StateData stateData = null;
                Bundle bundle = null;
                // Each case reads fields in the order the matching proxy method wrote them: first
                // the token, then the arguments. The one-way cases 1, 2, 3, 5, 6 and 9 write
                // nothing to reply.
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        registerCallback(data.readString(), data.readInt(), RaftKitProcessClient.ProcessClientStub.asInterface(data.readStrongBinder()));
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        String stateKey = data.readString();
                        if (data.readInt() != 0) {
                            stateData = StateData.CREATOR.createFromParcel(data);
                        }
                        updateState(stateKey, stateData);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        String bundleKey = data.readString();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        sendBundle(bundleKey, bundle);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isEnabled = isEnabled(data.readString());
                        // Two-way cases write the no-exception header before the result. The
                        // proxy's readException consumes that header before it reads the value.
                        reply.writeNoException();
                        reply.writeInt(isEnabled ? 1 : 0);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        removeEntry(data.readString());
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        deleteNames(data.createStringArray());
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        IBinder binder = getBinder(data.readString());
                        reply.writeNoException();
                        reply.writeStrongBinder(binder);
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        Map allEntries = getAllEntries();
                        reply.writeNoException();
                        // writeMap pairs with readHashMap in ServiceProxy.getAllEntries, which
                        // supplies the class loader for the values.
                        reply.writeMap(allEntries);
                        return true;
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        clearProcessData();
                        return true;
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        List<String> names = getNames();
                        reply.writeNoException();
                        reply.writeStringList(names);
                        return true;
                    case 11:
                        data.enforceInterface(DESCRIPTOR);
                        int count = getCount(data.readString());
                        reply.writeNoException();
                        reply.writeInt(count);
                        return true;
                    case 12:
                        data.enforceInterface(DESCRIPTOR);
                        String nameAt = getNameAt(data.readInt());
                        reply.writeNoException();
                        reply.writeString(nameAt);
                        return true;
                    default:
                        // Codes outside 1 to 12 go to Binder.onTransact. A false result there
                        // makes the proxy's transact return false, which leads it to defaultImpl
                        // when one is set.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so a local instance hands out itself for other processes
            // to call.
            return this;
        }
    }
}
