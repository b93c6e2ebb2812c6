/*
 * Plain mutable root record tying the manifest model classes together.
 */
package com.sydalor.manifest.model;

public class Manifest {

  public long timestamp;

  public ManifestItem[] items;

  public Group[] groups;

  public Header[] headers;

  public Stats stats;

  public ManifestHeader header;
}
