/*
 * Appends the map to the builder as a JSON-like object, quoting keys and non-null values and
 * writing null values as bare null.
 */
package com.google.android.gms.common.util;

import java.util.HashMap;

public class feature
{
  public static void a(StringBuilder builder, HashMap<String, String> map)
  {
    builder.append("{");
    boolean first = true;
    for (String key : map.keySet())
    {
      // The first flag puts commas only between entries. For example, entries a=1 and b=null give
      // {"a":"1","b":null}, and an empty map gives {}.
      if (!first)
        builder.append(",");
      else
        first = false;
      String value = map.get(key);
      builder.append("\"").append(key).append("\":");
      if (value == null)
        builder.append("null");
      else
        builder.append("\"").append(value).append("\"");
    }
    builder.append("}");
  }
}
