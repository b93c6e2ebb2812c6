/*
 * Runnable that, when run, calls the stored owner's b with value a.
 */
package com.google.android.gms.internal;

class be
  implements Runnable
{
  final bd b;
  final long a;
  
  be(bd owner, long value)
  {
    b = owner;
    a = value;
  }
  
  @Override
  public void run()
  {
    b.b(a);
  }
}
