package com.sydalor.manifest.model;

/**
 * A name and value pair.
 */
public class Header {

  /**
   * Both fields are final, so a Header never changes after construction; nulls are accepted.
   */
  public final String name;

  public final String value;

  public Header(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
