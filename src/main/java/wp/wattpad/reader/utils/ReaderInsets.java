/*
 * Reads the status bar height and the window's top inset in pixels once, at construction, each
 * held at 0 or above. applyFullscreen then changes both in place, so the getters return whatever
 * the last call left.
 */
package wp.wattpad.reader.utils;

import android.content.res.Resources;
import android.os.Build;

import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.WindowUtils;

public class ReaderInsets {
  
  private int statusBarHeight;
  private int topInset;
  private boolean applyInsets;
  
  public ReaderInsets(ReaderActivity activity) {
    // isInMultiWindowMode exists only from Android N onward, so older versions always apply
    // insets.
    applyInsets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? !activity.isInMultiWindowMode() : true;
    
    Resources res = activity.getResources();
    statusBarHeight = Math.max(0, res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")));
    topInset = Math.max(0, WindowUtils.getTopInset(activity));
  }
  
  public boolean isInsetsApplied() {
    return applyInsets;
  }
  
  public int getStatusBarHeight() {
    return statusBarHeight;
  }
  
  public int getTopInset() {
    return topInset;
  }
  
  public void applyFullscreen(boolean isFullscreen) {
    // Each call starts from the values the previous call left: with top inset 80 and bar 24, false
    // gives 56, and false again gives 32.
    if (isFullscreen) {
      // In fullscreen both values are reset to 0
      topInset = 0;
      statusBarHeight = 0;

    } else {
      // Outside fullscreen the status bar height is taken off the top inset
      topInset = Math.max(0, topInset - statusBarHeight);
    }
  }
  
}
