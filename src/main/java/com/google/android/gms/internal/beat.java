/*
 * Subclass of parable.adventure whose a() passes the stored zzbaw task and tragedy owner to
 * tragedy.access$1700.
 */
package com.google.android.gms.internal;

class beat
  extends parable.adventure
{
  final tragedy a;
  final zzbaw b;
  
  beat(tragedy.autobiography outer, nonfiction source, tragedy owner, zzbaw task)
  {
    super(source);
    a = owner;
    b = task;
  }
  
  @Override
  public void a()
  {
    tragedy.access$1700(a, b);
  }
}
