/*
 * Returns a directory for files kept out of backup. When fiction.b() is true it uses the
 * platform's no-backup directory, and otherwise a "no_backup" folder under the app's data
 * directory. That folder is created on demand, and null is returned if it cannot be made.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import java.io.File;

public class legend
{
  @TargetApi(value=21)
  public static File a(Context context)
  {
    if (fiction.b())
      return context.getNoBackupFilesDir();
    return a(new File(context.getApplicationInfo().dataDir, "no_backup"));
  }

  private static synchronized File a(File file)
  {
    // The second exists check counts a directory that exists even though mkdirs returned false as
    // success. Only a still-missing directory is logged and gives null.
    if (!file.exists() && !file.mkdirs() && !file.exists())
    {
      String path = String.valueOf(file.getPath());
      Log.w("SupportV4Utils", path.length() != 0 ? "Unable to create no-backup dir ".concat(path)
          : new String("Unable to create no-backup dir "));
      return null;
    }
    return file;
  }
}
