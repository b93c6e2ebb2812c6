/*
 * Implements a Set that keeps its elements as both key and value of an androidx.b.adventure map.
 * Membership, add and remove all go through containsKey, so duplicates are rejected. Iteration
 * walks the map's key set.
 */
package com.google.android.gms.common.util;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

public class adventure<E> extends AbstractSet<E>
{
  private final androidx.b.adventure<E, E> a;

  public adventure()
  {
    this.a = new androidx.b.adventure<>();
  }

  /**
   * Hands the other set's backing map to the map's a method and returns true only if the size
   * grew. For example, going from 3 to 5 gives true, and all-duplicate input gives false.
   */
  public boolean a(adventure<? extends E> other)
  {
    int sizeBefore = size();
    this.a.a(other.a);
    return size() > sizeBefore;
  }

  @Override
  public boolean add(E element)
  {
    if (this.a.containsKey(element))
      return false;
    this.a.put(element, element);
    return true;
  }

  @Override
  public boolean addAll(Collection<? extends E> collection)
  {
    // Other adventure sets take the map-level path, and other collections fall back to adding each
    // element.
    if ((collection instanceof adventure))
      return a((adventure)collection);
    return super.addAll(collection);
  }

  @Override
  public void clear()
  {
    this.a.clear();
  }

  @Override
  public boolean contains(Object element)
  {
    return this.a.containsKey(element);
  }

  @Override
  public Iterator<E> iterator()
  {
    return this.a.keySet().iterator();
  }

  @Override
  public boolean remove(Object element)
  {
    if (!this.a.containsKey(element))
      return false;
    this.a.remove(element);
    return true;
  }

  @Override
  public int size()
  {
    return this.a.size();
  }
}
