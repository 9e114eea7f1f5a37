/*
 * Defines a one-method Binder interface, send(Bundle), with a stub that picks the transport.
 * asInterface() returns a local implementation found under the descriptor, or wraps the IBinder in
 * a proxy. The proxy writes the descriptor, a presence flag and the bundle into a Parcel and sends
 * transaction 1. If transact returns false and a default implementation is set, the call goes
 * there instead.
 */
package mcs.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {

    void send(Bundle data) throws RemoteException;

    abstract class McsSdkServiceStub extends Binder implements McsSdkService {
        public static McsSdkService getDefault() {
            return McsSdkServiceStub.McsSdkServiceProxy.defaultImpl;
        }

        public static McsSdkService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // This descriptor must equal the token written in send() and the one the service
                // side checks.
                IInterface iin = obj.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
                return iin != null && iin instanceof McsSdkService ? (McsSdkService) iin : new McsSdkServiceStub.McsSdkServiceProxy(obj);
            }
        }

        private static class McsSdkServiceProxy implements McsSdkService {
            /**
             * Static, so it is shared by every proxy; getDefault() returns it and it is null
             * unless assigned.
             */
            public static McsSdkService defaultImpl;
            private IBinder remote;

            McsSdkServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void send( Bundle data) throws RemoteException {
                
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    // The 1/0 flag ahead of the bundle lets the receiver tell a null bundle from
                    // an empty one.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // When transact succeeds, readException rethrows any exception the remote side
                    // wrote into the reply.
                    if (!this.remote.transact(1, _data, _reply, 0) && McsSdkServiceStub.getDefault() != null) {
                        McsSdkServiceStub.getDefault().send( data);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels go back to the pool even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
