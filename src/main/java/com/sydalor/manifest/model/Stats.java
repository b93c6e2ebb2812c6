/*
 * Plain mutable record of status, timestamps, retry counters and a dirty flag.
 */
package com.sydalor.manifest.model;

public class Stats {

  public int status;

  public long createdAt;

  public long updatedAt;

  public long expiresAt;

  public long lastAccess;

  public int retryCount;

  public int maxRetries;

  public boolean dirty;
}
