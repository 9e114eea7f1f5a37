package com.tencent.pgconnect.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder IPGAccessService.startHeartbeat hands to the service; it declares no calls of its
 * own, so only the binder itself crosses the process boundary.
 */
public interface PGPacketReader extends IInterface
{
    public static abstract class SerializerStub extends Binder implements PGPacketReader
    {
        private static class SerializerProxy implements PGPacketReader
        {
            private IBinder remote;

            SerializerProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public SerializerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a same-process binder, otherwise a proxy; null stays null.
         */
        public static PGPacketReader asInterface(IBinder obj) {
            if (obj == null) return null;

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);

            if (iInterface != null && (iInterface instanceof PGPacketReader)) {
                return (PGPacketReader) iInterface;
            }

            return new SerializerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final String DESCRIPTOR = "com.tencent.pgconnect.service.PGPacketReader";
    }
}
