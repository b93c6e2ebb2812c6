/*
 * Defines a Binder interface whose two calls each take a wrapped object, two ints and a string,
 * plus either a final int or a final string, and return another wrapped object. A caller obtains
 * an implementation through Stub.asInterface. Calls from another process go through Proxy, which
 * packs the arguments into a Parcel and sends transaction code 1 or 2. On the serving side,
 * Stub.onTransact reads the arguments back and dispatches to the matching overload. The write
 * order in Proxy and the read order in onTransact must stay identical, or arguments land in the
 * wrong parameters.
 */
package com.google.android.gms.plus.internal;

import android.os.IBinder;

public interface IPlusOneButtonCreator extends android.os.IInterface
{
    /**
     * Overload sent as transaction code 1; its last argument travels as an int.
     */
    public com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure fragmentWrapper, int size, int annotation, String url, int colorScheme) throws android.os.RemoteException;
    /**
     * Overload sent as transaction code 2; its last argument travels as a second string.
     */
    public com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure fragmentWrapper, int size, int annotation, String url, String pageUrl) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements IPlusOneButtonCreator
    {
        /**
         * Returns null for a null binder. A binder living in this process yields its local object
         * directly, so no Parcel marshalling happens. Any other binder is wrapped in a Proxy.
         */
        public static IPlusOneButtonCreator asInterface(android.os.IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }

            // queryLocalInterface returns non-null only when the binder's implementation was
            // registered in this process under the same descriptor string.
            android.os.IInterface iface = binder.queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
            if ((iface != null) && (iface instanceof IPlusOneButtonCreator))
            {
                return (IPlusOneButtonCreator) iface;
            }

            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the standard descriptor query, so a caller can check which interface
                // this binder serves.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    return true;

                case 1:
                    // Checks the token written by Proxy's writeInterfaceToken; on a mismatch,
                    // Android throws SecurityException instead of reading misaligned data.
                    data.enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    // Java evaluates arguments left to right, so the reads happen in Proxy's write
                    // order: binder, size, annotation, url, colorScheme.
                    com.google.android.gms.b.adventure plusOneButton =
                            a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readInt(),
                                                data.readInt(), data.readString(),
                                                data.readInt());

                    reply.writeNoException();
                    // A null result is sent as a null binder; on the client, adventure_2.a
                    // receives that null back from readStrongBinder.
                    reply.writeStrongBinder(plusOneButton != null ? plusOneButton.asBinder() : null);
                    return true;

                case 2:
                    data.enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    com.google.android.gms.b.adventure plusOneButtonWithUrl =
                            a(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()), data.readInt(),
                                                       data.readInt(), data.readString(),
                                                       data.readString());

                    reply.writeNoException();
                    reply.writeStrongBinder(plusOneButtonWithUrl != null ? plusOneButtonWithUrl.asBinder() : null);
                    return true;

                default:
                    // Unknown codes fall through to Binder's default handling, which returns false
                    // for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPlusOneButtonCreator
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                this.mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure fragmentWrapper, int size, int annotation, String url,
                                                                          int colorScheme)
                    throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    data.writeStrongBinder(fragmentWrapper != null ? fragmentWrapper.asBinder() : null);
                    data.writeInt(size);
                    data.writeInt(annotation);
                    data.writeString(url);
                    data.writeInt(colorScheme);
                    // Flags 0 makes this a blocking call that waits for the reply Parcel.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows any exception the serving side wrote into the reply; a normal reply
                    // carries writeNoException, and the result binder follows it.
                    reply.readException();
                    return com.google.android.gms.b.adventure.adventure_2.a(reply.readStrongBinder());
                }
                finally
                {
                    // The Parcels are recycled in finally, so they are returned to the pool even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public com.google.android.gms.b.adventure a(com.google.android.gms.b.adventure fragmentWrapper, int size, int annotation,
                                                                                 String url, String pageUrl)
                    throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();

                try
                {
                    data.writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    data.writeStrongBinder(fragmentWrapper != null ? fragmentWrapper.asBinder() : null);
                    data.writeInt(size);
                    data.writeInt(annotation);
                    data.writeString(url);
                    data.writeString(pageUrl);
                    // Code 2 must match case 2 in onTransact, which reads the fifth value with
                    // readString, not readInt.
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return com.google.android.gms.b.adventure.adventure_2.a(reply.readStrongBinder());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
