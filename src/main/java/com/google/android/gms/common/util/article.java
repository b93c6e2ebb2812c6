/*
 * Base64-encodes byte arrays, passing null through as null. a uses flags 0, and b uses the flags
 * noted below.
 */
package com.google.android.gms.common.util;

import android.util.Base64;

public final class article
{
  public static String a(byte[] bytes)
  {
    if (bytes == null)
      return null;
    return Base64.encodeToString(bytes, 0);
  }

  // 10 = Base64.URL_SAFE | Base64.NO_WRAP
  public static String b(byte[] bytes)
  {
    if (bytes == null)
      return null;
    return Base64.encodeToString(bytes, 10);
  }
}
