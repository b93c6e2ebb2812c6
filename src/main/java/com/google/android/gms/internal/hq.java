/*
 * Defines a one-method binder contract that returns a long. Callers get an hq from adventure.a.
 * The adventure_2 proxy sends transaction 1 carrying only the descriptor token and reads a single
 * long back. On the receiving side, adventure.onTransact calls b and writes the value it returns.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface hq extends IInterface {
    long b() throws RemoteException;

    public static abstract class adventure extends Binder implements hq {

        private static class adventure_2 implements hq {
            private IBinder a;

            adventure_2(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public long b() throws RemoteException {
                // The 0 is never returned: either readLong overwrites it or an exception leaves
                // the method.
                long correlationId = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    this.a.transact(1, data, reply, 0);
                    reply.readException();
                    correlationId = reply.readLong();
                    return correlationId;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public adventure() {
            // Registering under the descriptor makes queryLocalInterface return this object, so
            // adventure.a gives in-process callers the object itself instead of a proxy.
            attachInterface(this, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
        }

        public static hq a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof hq)) ? new adventure_2(binder) : (hq) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    // The implementation's b supplies the value that the proxy's readLong will
                    // receive.
                    long correlationId = b();
                    reply.writeNoException();
                    // The long is written after the no-exception header, matching the proxy's
                    // readException then readLong.
                    reply.writeLong(correlationId);
                    return true;
                case 1598968902:
                    reply.writeString("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
