/*
 * Plain record naming a typed entry with start and end values.
 */
package com.sydalor.manifest.model;

public class ManifestItem {

  public long start;

  public long end;

  public String name;

  public String type;
}
