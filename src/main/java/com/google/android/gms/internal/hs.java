/*
 * Defines a one-method binder contract: a remote object and a version int go in, and a raw IBinder
 * comes back. Callers get an hs from adventure.a, which returns a registered local hs or wraps the
 * binder in the adventure_2 proxy. The proxy writes the descriptor, the binder and the int, then
 * sends transaction 1. On the receiving side, onTransact reads them in the same order, calls a,
 * and writes the resulting binder back unwrapped.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface hs extends IInterface {
    IBinder a(com.google.android.gms.b.adventure remoteObject, int clientVersion) throws RemoteException;

    public static abstract class adventure extends Binder implements hs {

        private static class adventure_2 implements hs {
            private IBinder a;

            adventure_2(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public IBinder a(com.google.android.gms.b.adventure remoteObject, int clientVersion) throws RemoteException {
                // Assigned only from the reply, and the result is returned as a bare binder with
                // no wrapping into a typed interface.
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // Written after the binder because the receiver reads the binder first and the
                    // int second.
                    data.writeInt(clientVersion);
                    this.a.transact(1, data, reply, 0);
                    // Rethrows a remote-side exception before any result is read.
                    reply.readException();
                    iBinder = reply.readStrongBinder();
                    return iBinder;
                } finally {
                    // Both parcels are returned to the pool whether or not the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder; otherwise the local hs if one is registered under the
         * descriptor, else a new proxy.
         */
        public static hs a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof hs)) ? new adventure_2(binder) : (hs) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                    // Left-to-right argument evaluation reads the binder before the int, mirroring
                    // the proxy's writes.
                    IBinder result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                // A request with this code is answered with the descriptor string only.
                case 1598968902:
                    reply.writeString("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
