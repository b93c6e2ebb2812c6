/*
 * Interface declaring three no-argument methods a, b and c, each returning a long.
 */
package com.google.android.gms.common.util;

public abstract interface biography
{
  public abstract long a();

  public abstract long b();

  public abstract long c();
}
