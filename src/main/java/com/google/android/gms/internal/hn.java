/*
 * Defines a two-method binder contract and the plumbing on both ends of it. A caller gets an hn
 * from adventure.a, which hands back the local object when queryLocalInterface yields one, and
 * otherwise wraps the binder in the adventure_2 proxy. The proxy writes each call's arguments into
 * a Parcel in a fixed order, sends it under transaction code 1 or 2, and reads back a raw IBinder.
 * On the receiving side, adventure.onTransact reads the same fields in the same order and calls
 * the matching overload. The two overloads differ only in the trailing creatorVersion int.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface hn extends IInterface {
    IBinder a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion) throws RemoteException;

    IBinder a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion, int creatorVersion) throws RemoteException;

    /**
     * Receiving-side base: subclasses supply both a overloads, and onTransact decodes each
     * incoming parcel into a call on them.
     */
    public static abstract class adventure extends Binder implements hn {

        /**
         * Client-side proxy that forwards every call over the binder it wraps; that binder is its
         * only state.
         */
        private static class adventure_2 implements hn {
            private IBinder a;

            adventure_2(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public IBinder a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion) throws RemoteException {
                // Stays null when delegate is null, so a null binder is written in the delegate
                // slot.
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // A 1/0 flag goes before params so the receiver knows whether a parcelled zzeg
                    // follows; for null params only the 0 is written.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(adUnitId);
                    if (delegate != null) {
                        iBinder = delegate.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    data.writeInt(clientVersion);
                    // Code 1 selects the five-argument overload in onTransact; flags 0 makes this
                    // a blocking two-way call that fills reply.
                    this.a.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side recorded, before the result binder is
                    // read.
                    reply.readException();
                    IBinder result = reply.readStrongBinder();
                    return result;
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion, int creatorVersion) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(adUnitId);
                    if (delegate != null) {
                        iBinder = delegate.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    data.writeInt(clientVersion);
                    // The only change from the code 1 layout: creatorVersion follows
                    // clientVersion, and case 2 reads the two ints in that same order.
                    data.writeInt(creatorVersion);
                    this.a.transact(2, data, reply, 0);
                    reply.readException();
                    IBinder result = reply.readStrongBinder();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder; otherwise the local hn if one is registered under the
         * descriptor, else a new proxy over the binder.
         */
        public static hn a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof hn)) ? new adventure_2(binder) : (hn) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IBinder result;
            // Remains null when the sender's flag int is 0, which is how a null params arrives.
            zzeg params = null;
            switch (code) {
                case 1: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                    com.google.android.gms.b.adventure remoteObject = com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        params = zzeg.CREATOR.createFromParcel(data);
                    }
                    // Java evaluates arguments left to right, so the string, delegate binder and
                    // version are read in exactly the order the proxy wrote them.
                    result = a(remoteObject, params, data.readString(), jq.adventure.a(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                    com.google.android.gms.b.adventure remoteObject = com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        params = zzeg.CREATOR.createFromParcel(data);
                    }
                    // The two trailing readInt calls yield clientVersion and then creatorVersion,
                    // mirroring the proxy's write order.
                    result = a(remoteObject, params, data.readString(), jq.adventure.a(data.readStrongBinder()), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                // A request with this code gets only the descriptor string back, and no method on
                // the implementation runs.
                case 1598968902:
                    reply.writeString("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                    return true;
                // Codes other than 1 and 2 fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
