// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.cs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface between KingCard processes: a synchronous and an asynchronous request. */
public interface IKcCS extends IInterface {
    void ayncSendRequest(int requestCode, Bundle request, IKcCsCallback callback) throws RemoteException;

    Bundle sendRequest(int requestCode, Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IKcCS {
        private static final String DESCRIPTOR = "pelmelix.common.gourd.cs.IKcCS";
        static final int TRANSACTION_ayncSendRequest = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKcCS asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IKcCS) {
                return (IKcCS) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_ayncSendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int rc = data.readInt();
                    Bundle req = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IKcCsCallback cb = IKcCsCallback.Stub.asInterface(data.readStrongBinder());
                    ayncSendRequest(rc, req, cb);
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int rc = data.readInt();
                    Bundle req = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = sendRequest(rc, req);
                    if (reply != null) {
                        reply.writeNoException();
                        writeBundle(reply, result);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static void writeBundle(Parcel p, Bundle b) {
            if (b != null) {
                p.writeInt(1);
                b.writeToParcel(p, 0);
            } else {
                p.writeInt(0);
            }
        }

        private static class Proxy implements IKcCS {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void ayncSendRequest(int requestCode, Bundle request, IKcCsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    writeBundle(data, request);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_ayncSendRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle sendRequest(int requestCode, Bundle request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    writeBundle(data, request);
                    remote.transact(TRANSACTION_sendRequest, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
