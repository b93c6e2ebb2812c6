/*
 * Returns the current process's command line, read from /proc/<pid>/cmdline for the pid captured
 * at class load. The text is cached in the static field a after the first non-null read. A null
 * result leaves the cache empty, so the next call reads again.
 */
package com.google.android.gms.common.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class history
{
  private static final int b = android.os.Process.myPid();
  private static String a;

  public static String a()
  {
    if (a == null)
      a = a(b);
    return a;
  }

  // Reads the first line of /proc/<pid>/cmdline, allowing the disk read under StrictMode.
  static String a(int pid)
  {
    // A pid of zero or below returns null without touching the file system.
    if (pid <= 0)
      return null;
    BufferedReader reader = null;
    try
    {
      // Disk reads are allowed only while the file is opened. The finally block restores the
      // previous policy before readLine runs.
      StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
      try
      {
        reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
      }
      finally
      {
        StrictMode.setThreadPolicy(policy);
      }
      // Only the first line is returned, with surrounding whitespace trimmed, and an IOException
      // gives null.
      return reader.readLine().trim();
    }
    catch (IOException e)
    {
      return null;
    }
    finally
    {
      fable.a(reader);
    }
  }
}
