/*
 * Lets one process read flag values from another over Binder: four typed getters that each take a
 * key, a default of the result's type and an int source, plus an init call that carries a wrapped
 * binder. The nested adventure class is the receiving side; it unpacks transaction codes 1 to 5
 * and dispatches to the abstract methods an implementation supplies. adventure_2 is the calling
 * side; it packs the same arguments in the same order and waits for the reply. asInterface chooses
 * between the two, so callers only see ba, and codes, argument order and descriptor must stay
 * identical on both sides.
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ba
  extends IInterface
{
  /**
   * Sent as code 2; the default travels as an int 1 or 0 and the reply is read back as true for
   * any nonzero int.
   */
  public abstract boolean getBooleanFlagValue(String key, boolean defaultValue, int source)
    throws RemoteException;
  
  public abstract int getIntFlagValue(String key, int defaultValue, int source)
    throws RemoteException;
  
  /**
   * Sent as code 4; the default goes on the wire as a long while source stays an int, so both
   * sides must use the same read and write widths.
   */
  public abstract long getLongFlagValue(String key, long defaultValue, int source)
    throws RemoteException;
  
  /**
   * Sent as code 5; key and default are both written with writeString, which also carries null.
   */
  public abstract String getStringFlagValue(String key, String defaultValue, int source)
    throws RemoteException;
  
  /**
   * Sent as code 1; nothing comes back beyond the exception status.
   */
  public abstract void init(com.google.android.gms.b.adventure wrapper)
    throws RemoteException;
  
  public static abstract class adventure
    extends Binder
    implements ba
  {
    public adventure()
    {
      // Registering the descriptor lets queryLocalInterface in asInterface return this very object
      // to callers in the same process.
      attachInterface(this, "com.google.android.gms.flags.IFlagProvider");
    }
    
    /**
     * A null binder yields null. A binder that holds a local ba under the descriptor is cast and
     * called directly, with no Parcel work; any other binder is wrapped in the adventure_2 proxy,
     * so each call becomes a transact.
     */
    public static ba asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
      if ((localInterface != null) && ((localInterface instanceof ba))) {
        return (ba)localInterface;
      }
      return new adventure_2(binder);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Every case checks the token, reads arguments in the exact order the proxy wrote them,
      // calls the method, then writes the no-exception header before any result; the proxy reads
      // them back in that same order.
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // Binder's interface transaction: answer with the descriptor
      case 1598968902: 
        reply.writeString("com.google.android.gms.flags.IFlagProvider");
        return true;
      case 1: 
        // enforceInterface throws SecurityException when the token the caller wrote does not match
        // this descriptor.
        data.enforceInterface("com.google.android.gms.flags.IFlagProvider");
        init(com.google.android.gms.b.adventure.adventure_2.a(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("com.google.android.gms.flags.IFlagProvider");
        // Java evaluates arguments left to right, so the first readInt is the default and the
        // second the source, matching the proxy's write order.
        int booleanResult = getBooleanFlagValue(data.readString(), data.readInt() != 0, data.readInt()) ? 1 : 0;
        reply.writeNoException();
        reply.writeInt(booleanResult);
        return true;
      case 3: 
        data.enforceInterface("com.google.android.gms.flags.IFlagProvider");
        int intResult = getIntFlagValue(data.readString(), data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(intResult);
        return true;
      case 4: 
        data.enforceInterface("com.google.android.gms.flags.IFlagProvider");
        long longResult = getLongFlagValue(data.readString(), data.readLong(), data.readInt());
        reply.writeNoException();
        reply.writeLong(longResult);
        return true;
      case 5: 
        data.enforceInterface("com.google.android.gms.flags.IFlagProvider");
        String stringResult = getStringFlagValue(data.readString(), data.readString(), data.readInt());
        reply.writeNoException();
        reply.writeString(stringResult);
        return true;
      }
    }
    
    /**
     * Proxy over the remote binder in a. Each method takes two pooled Parcels, transacts with
     * flags 0 so the call waits for the reply, and recycles both in finally even when transact or
     * readException throws.
     */
    private static class adventure_2
      implements ba
    {
      private IBinder a;
      
      adventure_2(IBinder binder)
      {
        a = binder;
      }
      
      @Override
      public IBinder asBinder()
      {
        return a;
      }
      
      @Override
      public boolean getBooleanFlagValue(String key, boolean defaultValue, int source)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.flags.IFlagProvider");
          data.writeString(key);
          data.writeInt(defaultValue ? 1 : 0);
          data.writeInt(source);
          a.transact(2, data, reply, 0);
          // readException rethrows an exception the receiving side reported, so the result is read
          // only after a normal reply.
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public int getIntFlagValue(String key, int defaultValue, int source)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.flags.IFlagProvider");
          data.writeString(key);
          data.writeInt(defaultValue);
          data.writeInt(source);
          a.transact(3, data, reply, 0);
          reply.readException();
          defaultValue = reply.readInt();
          return defaultValue;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public long getLongFlagValue(String key, long defaultValue, int source)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.flags.IFlagProvider");
          data.writeString(key);
          data.writeLong(defaultValue);
          data.writeInt(source);
          a.transact(4, data, reply, 0);
          reply.readException();
          defaultValue = reply.readLong();
          return defaultValue;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public String getStringFlagValue(String key, String defaultValue, int source)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.flags.IFlagProvider");
          data.writeString(key);
          data.writeString(defaultValue);
          data.writeInt(source);
          a.transact(5, data, reply, 0);
          reply.readException();
          key = reply.readString();
          return key;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      @Override
      public void init(com.google.android.gms.b.adventure wrapper)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.flags.IFlagProvider");
          data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
          a.transact(1, data, reply, 0);
          reply.readException();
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
