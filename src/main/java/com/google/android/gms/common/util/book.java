/*
 * Builds an unmodifiable map pairing keys[i] with values[i], and throws IllegalArgumentException
 * when the two arrays differ in length.
 */
package com.google.android.gms.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class book
{
  public static <K, V> Map<K, V> a(K[] keys, V[] values)
  {
    if (keys.length != values.length)
    {
      int keyCount = keys.length;
      int valueCount = values.length;
      throw new IllegalArgumentException("Key and values array lengths not equal: " + keyCount + " != " + valueCount);
    }
    // Zero and one entries use the Collections empty and singleton maps. Larger inputs are copied
    // into a new map and then wrapped as unmodifiable.
    switch (keys.length)
    {
    case 0:
      return Collections.emptyMap();
    case 1:
      return Collections.singletonMap(keys[0], values[0]);
    default:
      Map<K, V> map;
      // Small maps use the array-backed map, larger ones a HashMap.
      if (keys.length <= 32)
        map = new androidx.b.adventure<>(keys.length);
      else
        map = new HashMap<>(keys.length, 1.0F);
      // Because put replaces an existing value, a repeated key keeps its last value. For example,
      // keys {x, x} with values {1, 2} give x=2.
      for (int index = 0; index < keys.length; index++)
        map.put(keys[index], values[index]);
      return Collections.unmodifiableMap(map);
    }
  }
}
