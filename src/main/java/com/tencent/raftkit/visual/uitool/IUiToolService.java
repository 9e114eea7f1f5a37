/*
 * Defines the Binder IPC contract that UI-tool client processes use to report tool selection,
 * picked colours, deactivation and exit to the service process. Stub receives transactions on the
 * service side and routes each numbered code to the matching method. Proxy runs on the client
 * side: it writes the interface token and arguments into a Parcel and sends the call one-way.
 * Arguments must be written by Proxy and read by onTransact in the same order, and both sides must
 * use the same descriptor and codes.
 */
package com.tencent.raftkit.visual.uitool;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method is delivered one-way, so callers get no return value and are not told about
 * failures on the remote side.
 */
public interface IUiToolService extends IInterface {

    /**
     * 设置当前选中工具
     */
    void setSelectTool(int toolId) throws RemoteException;

    /**
     * client工具已经退出
     */
    void finish(String srcProcessName) throws RemoteException;

    /**
     * 设置当前拾取颜色
     */
    void setPickedColor(String srcProcessName, int color) throws RemoteException;

    /**
     * 暂时取消当前选中工具，服务端不应该移除工具选中状态
     */
    void deactivate(String srcProcessName) throws RemoteException;

    abstract class Stub extends Binder implements IUiToolService {
        /**
         * Proxy writes this token into each call and onTransact checks it with enforceInterface,
         * so both processes must agree on this exact string.
         */
        private static final String DESCRIPTOR = "com.tencent.raftkit.visual.uitool.UIToolServiceInterface";
        /**
         * onTransact switches on the literals 1 to 4, so these codes must change together with
         * those case labels.
         */
        static final int TRANSACTION_setSelectTool = 1;
        static final int TRANSACTION_setPickedColor = 2;
        static final int TRANSACTION_deactivate = 3;
        static final int TRANSACTION_finish = 4;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object when a
            // caller holds a binder from the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Proxy methods call this fallback only when transact returns false; it stays null unless
         * Proxy.defaultImpl is assigned.
         */
        public static IUiToolService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Returns null for a null binder and the local object for a same-process binder, so no
         * parceling happens there; any other binder is wrapped in a new Proxy.
         */
        public static IUiToolService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IUiToolService ? (IUiToolService) iin : new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Each case reads arguments in the order the matching Proxy method wrote them; for
            // example, code 2 reads a string and then an int, matching setPickedColor writing the
            // name and then the colour.
            switch (code) {
                case 1: {
                    data.enforceInterface(descriptor);
                    this.setSelectTool(data.readInt());
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    this.setPickedColor(data.readString(), data.readInt());
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    this.deactivate(data.readString());
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    this.finish(data.readString());
                    return true;
                }
                // Answers the framework's descriptor query by writing the descriptor into reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side forwarder. It holds only the remote binder, so every call crosses the
         * process boundary.
         */
        private static class Proxy implements IUiToolService {
            public static IUiToolService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setSelectTool(int toolType) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(toolType);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // service. The local default implementation is used only when transact returns
                    // false and a default is set.
                    if (this.remote.transact(TRANSACTION_setSelectTool, data, null, IBinder.FLAG_ONEWAY) || getDefaultImpl() == null) {
                        return;
                    }

                    getDefaultImpl().setSelectTool(toolType);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even if transact or the
                    // fallback throws.
                    data.recycle();
                }

            }

            @Override
            public void setPickedColor(String uid, int color) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    data.writeInt(color);
                    if (this.remote.transact(TRANSACTION_setPickedColor, data, null, IBinder.FLAG_ONEWAY) || getDefaultImpl() == null) {
                        return;
                    }

                    getDefaultImpl().setPickedColor(uid, color);
                } finally {
                    data.recycle();
                }

            }

            @Override
            public void deactivate(String uid) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    if (this.remote.transact(TRANSACTION_deactivate, data, null, IBinder.FLAG_ONEWAY) || getDefaultImpl() == null) {
                        return;
                    }

                    getDefaultImpl().deactivate(uid);
                } finally {
                    data.recycle();
                }

            }


            @Override
            public void finish(String uid) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    if (this.remote.transact(TRANSACTION_finish, data, null, IBinder.FLAG_ONEWAY) || getDefaultImpl() == null) {
                        return;
                    }

                    getDefaultImpl().finish(uid);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
