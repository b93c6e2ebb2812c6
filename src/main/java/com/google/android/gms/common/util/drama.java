/*
 * a converts milliseconds to whole seconds by integer division, truncating toward zero, so 1999
 * gives 1.
 */
package com.google.android.gms.common.util;

import java.util.regex.Pattern;

public final class drama
{
  private static Pattern a;

  public static int a(int millis)
  {
    return millis / 1000;
  }
}
