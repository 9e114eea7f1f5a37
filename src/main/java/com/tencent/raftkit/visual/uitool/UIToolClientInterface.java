/*
 * Binder interface with three one-way callbacks for UI tool events: tool selection, zoom change
 * and dismissal. Stub is the receiving side. It attaches itself under DESCRIPTOR so that
 * asInterface returns the same object within the process, and onTransact checks the interface
 * token, reads any int argument and dispatches by transaction code. Proxy is the sending side: it
 * writes the token and argument into a Parcel and transacts with FLAG_ONEWAY, so callers neither
 * wait for nor receive a reply.
 */
package com.tencent.raftkit.visual.uitool;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UIToolClientInterface extends IInterface
{
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements UIToolClientInterface
    {
        /**
         * The token that Proxy writes and enforceInterface checks. Both sides must use the same
         * string, or incoming calls are rejected.
         */
        private static final String DESCRIPTOR = "com.tencent.raftkit.visual.uitool.UIToolClientInterface";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Registering this object as the local interface is what lets queryLocalInterface in
            // asInterface find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.raftkit.visual.uitool.UIToolClientInterface interface,
         * generating a proxy if needed.
         */
        public static UIToolClientInterface asInterface(android.os.IBinder binder)
        {
            if ((binder == null))
            {
                return null;
            }
            // For an in-process binder this returns the Stub itself, and calls become direct
            // method calls. A remote binder yields null here and is wrapped in a Proxy.
            android.os.IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof UIToolClientInterface)))
            {
                return ((UIToolClientInterface) iin);
            }
            return new Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query. Only this case writes to reply; the
                // tool calls are one-way and their reply parcel may be null.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onToolSelected:
                {
                    // Throws if the caller's token differs from DESCRIPTOR, before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onToolSelected(_arg0);
                    return true;
                }
                case TRANSACTION_onZoomChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onZoomChanged(_arg0);
                    return true;
                }
                case TRANSACTION_onDismissed:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDismissed();
                    return true;
                }
                default:
                {
                    // Codes not handled here fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements UIToolClientInterface
        {
            /**
             * Fallback target that each Proxy method calls when transact returns false.
             */
            public static UIToolClientInterface sDefaultImpl;

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void onZoomChanged(int zoom) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(zoom);
                    // With FLAG_ONEWAY the call returns once it is queued and no reply parcel is
                    // passed. A false status switches to the default implementation when one is
                    // present.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onZoomChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null)
                    {
                        getDefaultImpl().onZoomChanged(zoom);
                    }
                }
                finally
                {
                    // Recycled in finally so that the pooled Parcel is returned even if transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onToolSelected(int toolType) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(toolType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onToolSelected, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null)
                    {
                        getDefaultImpl().onToolSelected(toolType);
                    }
                }
                finally
                {
                    _data.recycle();
                }
            }

            @Override
            public void onDismissed() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDismissed, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null)
                    {
                        getDefaultImpl().onDismissed();
                    }
                }
                finally
                {
                    _data.recycle();
                }
            }
        }

        public static UIToolClientInterface getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: onToolSelected +0, onZoomChanged +1,
         * onDismissed +2. Sender and receiver must agree on these values, so renumbering one
         * breaks a peer built with the old numbers.
         */
        static final int TRANSACTION_onZoomChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onToolSelected = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDismissed = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * A remote call arrives on a binder thread. This is why MainThreadToolCallback reposts each
     * method to the main looper.
     */
    public void onZoomChanged(int zoom) throws android.os.RemoteException;

    public void onToolSelected(int toolType) throws android.os.RemoteException;

    public void onDismissed() throws android.os.RemoteException;
}
