/*
 * Plain mutable holder for a titled, versioned group and its nested Item records.
 */
package com.sydalor.manifest.model;

public class Group {

  public String title;

  public int version;

  public Item[] items;

  public static final class Item {

    public long size;

    public String path;

    public String label;

    public long key;

    public int priority;
  }
}
