/*
 * Defines a ten-method binder contract whose calls each return another remote interface rather
 * than a plain value. Callers get an hp from adventure.a, which returns a local hp when
 * queryLocalInterface finds one and otherwise wraps the binder in the adventure_2 proxy. Each
 * proxy method writes the descriptor token, then its arguments in a fixed order, and sends them
 * under its own transaction code from 1 to 10. It then wraps the returned binder with the matching
 * type's adventure.a. On the receiving side, onTransact switches on that code, reads the arguments
 * back in the same order, calls the overload, and writes the result's binder. Because several
 * overloads share a name, the transaction code alone tells the receiver which one was meant.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface hp extends IInterface {
    /**
     * Sent as transaction 3: remote object, adUnitId, delegate binder, clientVersion; the reply
     * binder is wrapped by hk.adventure.a.
     */
    hk a(com.google.android.gms.b.adventure remoteObject, String adUnitId, jq delegate, int clientVersion) throws RemoteException;

    /**
     * Sent as transaction 10: remote object, params flag and body, adUnitId, clientVersion, with
     * no delegate slot.
     */
    hm a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, int clientVersion) throws RemoteException;

    /**
     * Sent as transaction 1 with remote object, params, adUnitId, delegate and clientVersion.
     */
    hm a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion) throws RemoteException;

    /**
     * Sent as transaction 4 carrying only the remote object's binder.
     */
    hr a(com.google.android.gms.b.adventure remoteObject) throws RemoteException;

    /**
     * Sent as transaction 9: the code 4 layout plus a trailing clientVersion int.
     */
    hr a(com.google.android.gms.b.adventure remoteObject, int clientVersion) throws RemoteException;

    /**
     * Sent as transaction 5 with two binders, remoteObject first.
     */
    iy a(com.google.android.gms.b.adventure remoteObject, com.google.android.gms.b.adventure otherRemoteObject) throws RemoteException;

    /**
     * Sent as transaction 6: remote object, delegate binder, clientVersion.
     */
    lg a(com.google.android.gms.b.adventure remoteObject, jq delegate, int clientVersion) throws RemoteException;

    /**
     * Sent as transaction 2 with the same argument layout as the code 1 call; only the code
     * differs.
     */
    hm b(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion) throws RemoteException;

    /**
     * Sent as transaction 7 carrying only the remote object's binder.
     */
    kw b(com.google.android.gms.b.adventure remoteObject) throws RemoteException;

    /**
     * Sent as transaction 8 carrying only the remote object's binder.
     */
    ks c(com.google.android.gms.b.adventure remoteObject) throws RemoteException;

    /**
     * Receiving-side base: subclasses implement the ten methods, and onTransact dispatches to them
     * by transaction code.
     */
    public static abstract class adventure extends Binder implements hp {

        /**
         * Client-side proxy; the wrapped binder is its only state, and every call blocks until the
         * reply arrives.
         */
        private static class adventure_2 implements hp {
            private IBinder a;

            adventure_2(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public hm a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor token must come first, because enforceInterface on the
                    // receiver checks it before any argument is read.
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // The 1/0 flag tells the receiver whether a parcelled zzeg follows; null
                    // params is sent as the 0 alone.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(adUnitId);
                    data.writeStrongBinder(delegate != null ? delegate.asBinder() : null);
                    data.writeInt(clientVersion);
                    // Code 1; b sends the identical layout under code 2, so the receiver tells the
                    // two apart only by the code.
                    this.a.transact(1, data, reply, 0);
                    // Rethrows any exception recorded by the remote side before the result is
                    // read.
                    reply.readException();
                    // The reply binder is converted into an hm by hm.adventure.a rather than
                    // returned raw.
                    return hm.adventure.a(reply.readStrongBinder());
                } finally {
                    // Recycling runs on every path, including when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public hk a(com.google.android.gms.b.adventure remoteObject, String adUnitId, jq delegate, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // No params flag in this call: the string follows the remote object directly,
                    // as case 3 expects.
                    data.writeString(adUnitId);
                    data.writeStrongBinder(delegate != null ? delegate.asBinder() : null);
                    data.writeInt(clientVersion);
                    this.a.transact(3, data, reply, 0);
                    reply.readException();
                    return hk.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public hm a(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(adUnitId);
                    // The code 1 layout minus the delegate binder, so clientVersion follows
                    // adUnitId directly.
                    data.writeInt(clientVersion);
                    this.a.transact(10, data, reply, 0);
                    reply.readException();
                    return hm.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public hr a(com.google.android.gms.b.adventure remoteObject) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // Only one binder is sent, and case 4 reads nothing after it.
                    this.a.transact(4, data, reply, 0);
                    reply.readException();
                    return hr.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public hm b(com.google.android.gms.b.adventure remoteObject, zzeg params, String adUnitId, jq delegate, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(adUnitId);
                    data.writeStrongBinder(delegate != null ? delegate.asBinder() : null);
                    data.writeInt(clientVersion);
                    this.a.transact(2, data, reply, 0);
                    reply.readException();
                    return hm.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public lg a(com.google.android.gms.b.adventure remoteObject, jq delegate, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // No params or string here; the order is remote object, delegate, version,
                    // matching the reads in case 6.
                    data.writeStrongBinder(delegate != null ? delegate.asBinder() : null);
                    data.writeInt(clientVersion);
                    this.a.transact(6, data, reply, 0);
                    reply.readException();
                    return lg.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public iy a(com.google.android.gms.b.adventure remoteObject, com.google.android.gms.b.adventure otherRemoteObject) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // The receiver reads the two binders in this order, so swapping the arguments
                    // here swaps them at the other end.
                    data.writeStrongBinder(otherRemoteObject != null ? otherRemoteObject.asBinder() : null);
                    this.a.transact(5, data, reply, 0);
                    reply.readException();
                    return iy.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public kw b(com.google.android.gms.b.adventure remoteObject) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // Codes 7 and 8 carry the same single-binder payload; each return type is
                    // chosen by its code alone.
                    this.a.transact(7, data, reply, 0);
                    reply.readException();
                    return kw.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ks c(com.google.android.gms.b.adventure remoteObject) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    this.a.transact(8, data, reply, 0);
                    reply.readException();
                    return ks.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public hr a(com.google.android.gms.b.adventure remoteObject, int clientVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IClientApi");
                    data.writeStrongBinder(remoteObject != null ? remoteObject.asBinder() : null);
                    // Code 9 differs from code 4 only by this version int; the distinct code lets
                    // the receiver pick the right overload.
                    data.writeInt(clientVersion);
                    this.a.transact(9, data, reply, 0);
                    reply.readException();
                    return hr.adventure.a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder; otherwise the registered local hp if there is one, else
         * a new proxy.
         */
        public static hp a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IClientApi");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof hp)) ? new adventure_2(binder) : (hp) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Starts null, so a method that returns null makes the case write a null binder back.
            // Each call enters only one case, so sharing the variable is harmless.
            IBinder iBinder = null;
            switch (code) {
                case 1: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    // Arguments are evaluated left to right, so the binder, the flag and optional
                    // zzeg, the string, the delegate and the int are read in the order the proxy
                    // wrote them.
                    hm result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readInt() != 0 ? zzeg.CREATOR.createFromParcel(data) : null, data.readString(), jq.adventure.a(data.readStrongBinder()), data.readInt());
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before readStrongBinder.
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    // Same reads as case 1, but the call goes to b, which is how code 2 stays
                    // distinct from code 1.
                    hm result = b(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readInt() != 0 ? zzeg.CREATOR.createFromParcel(data) : null, data.readString(), jq.adventure.a(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    hk result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readString(), jq.adventure.a(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    hr result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()));
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    // The first binder read becomes remoteObject and the second otherRemoteObject,
                    // matching the proxy's write order.
                    iy result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()));
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    lg result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), jq.adventure.a(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    kw result = b(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()));
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    ks result = c(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()));
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    // The int after the binder is the clientVersion that separates this overload
                    // from case 4.
                    hr result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IClientApi");
                    // There is no delegate read here: the int comes straight after the string,
                    // unlike cases 1 and 2.
                    hm result = a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readInt() != 0 ? zzeg.CREATOR.createFromParcel(data) : null, data.readString(), data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        iBinder = result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                }
                // A request with this code gets only the descriptor string back.
                case 1598968902:
                    reply.writeString("com.google.android.gms.ads.internal.client.IClientApi");
                    return true;
                // Codes outside 1 to 10 fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
