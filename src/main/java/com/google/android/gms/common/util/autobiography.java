/*
 * Reports whether the package info returned by az.b(context).a(packageName, 0) has bit 0x200000
 * set in its flags.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.az;

public class autobiography
{
  public static boolean a(Context context, String packageName)
  {
    "com.google.android.gms".equals(packageName);
    boolean hasFlag = false;
    try
    {
      // An unknown package throws NameNotFoundException, which is caught, so false is returned.
      if ((az.b(context).a(packageName, 0).flags & 0x200000) != 0)
        hasFlag = true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    return hasFlag;
  }
}
