/*
 * Defines a Binder interface, with descriptor ISignInButtonCreator, of two calls that each take a
 * wrapper object plus either two ints or an optional zzah and return another wrapper. The nested
 * abstract stub adventure receives transactions in onTransact, unpacks the arguments and calls the
 * matching a overload, which an implementing subclass supplies. Its static a chooses between a
 * local implementation and the proxy adventure_2. The proxy writes the same arguments in the same
 * order under codes 1 and 2, so the proxy's write order and the stub's read order must always
 * change together.
 */
package com.google.android.gms.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface recital extends IInterface {
    com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure wrapper, int i, int i2) throws RemoteException;

    com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure wrapper, zzah config) throws RemoteException;

    public static abstract class adventure extends Binder implements recital {
        /**
         * Returns null for a null binder. When the binder has a local interface registered under
         * the descriptor and it is a recital, that object is returned directly and calls skip
         * parceling; otherwise every call goes through a new adventure_2 proxy.
         */
        public static recital a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof recital)) {
                return new adventure_2(binder);
            }
            return (recital) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Code 1598968902 is answered by writing the descriptor string alone. Every other code
            // is dispatched by number, and codes with no case fall to Binder's default handling.
            if (i != 1598968902) {
                IBinder binder = null;
                switch (i) {
                    case 1:
                        // enforceInterface throws SecurityException when the parcel's leading
                        // token is not this descriptor, before any argument is read.
                        parcel.enforceInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
                        com.google.android.gms.b.adventure wrapper = com.google.android.gms.b.adventure.adventure_2.a(parcel.readStrongBinder());
                        int readInt = parcel.readInt();
                        int readInt2 = parcel.readInt();
                        com.google.android.gms.b.adventure result = a(wrapper, readInt, readInt2);
                        // The reply holds the no-exception marker first and the result binder
                        // second, and the proxy reads them in that order; a null result is written
                        // as a null binder.
                        parcel2.writeNoException();
                        if (result != null) {
                            binder = result.asBinder();
                        }
                        parcel2.writeStrongBinder(binder);
                        return true;
                    case 2:
                        parcel.enforceInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
                        com.google.android.gms.b.adventure wrapper2 = com.google.android.gms.b.adventure.adventure_2.a(parcel.readStrongBinder());
                        // A leading int of 0 means no zzah follows and config is null; any other
                        // value means a zzah body follows and is read by its CREATOR.
                        zzah config = parcel.readInt() != 0 ? zzah.CREATOR.createFromParcel(parcel) : null;
                        com.google.android.gms.b.adventure result2 = a(wrapper2, config);
                        parcel2.writeNoException();
                        if (result2 != null) {
                            binder = result2.asBinder();
                        }
                        parcel2.writeStrongBinder(binder);
                        return true;
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString("com.google.android.gms.common.internal.ISignInButtonCreator");
                return true;
            }
        }

        private static class adventure_2 implements recital {
            private IBinder a;

            adventure_2(IBinder remote) {
                this.a = remote;
            }

            @Override
            public com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure wrapper, int i, int i2) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally even when transact
                // or readException throws, so neither may be used after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.common.internal.ISignInButtonCreator");
                    data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
                    data.writeInt(i);
                    data.writeInt(i2);
                    // Flags 0 makes a blocking two-way call, so the reply is filled before
                    // transact returns.
                    this.a.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply in
                    // place of a result.
                    reply.readException();
                    return com.google.android.gms.b.adventure.adventure_2.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure wrapper, zzah config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.common.internal.ISignInButtonCreator");
                    data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
                    // Writes the 1 or 0 presence flag that the stub's case 2 reads before the zzah
                    // body.
                    if (config != null) {
                        data.writeInt(1);
                        config.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.a.transact(2, data, reply, 0);
                    reply.readException();
                    return com.google.android.gms.b.adventure.adventure_2.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }
        }
    }
}
