package wp.wattpad.reader.themes;

import android.graphics.drawable.Drawable;

import java.util.EnumMap;

import wp.wattpad.AppState;
import wp.wattpad.util.theme.ThemeManager;

/**
 * Base for the reader color themes. Instances come from getTheme, which keeps one theme per
 * ThemeType for the whole process.
 */
public abstract class ReaderTheme {

  /**
   * Types of themes available to the reader.
   */
  public enum ThemeType {
    NORMAL,
    INVERTED,
    SEPIA,
  }
  
  /**
   * Returns the type of this theme.
   */
  public abstract ThemeType getType();
  
  /**
   * Background color
   * 
   * @return Background color int
   */
  public abstract int getBackgroundColor();
  
  /**
   * Primary text color
   * 
   * @return Color int
   */
  public abstract int getTextColor();
  
  /**
   * Links in text color
   * 
   * @return Color int
   */
  public abstract int getLinkColor();
  
  /**
   * Highlight color
   * 
   * @return Color int
   */
  public abstract int getHighlightColor();
  
  /**
   * Divider color
   * 
   * @return Color int
   */
  public abstract int getDividerColor();
  
  /**
   * Secondary text color
   * 
   * @return Color int
   */
  public abstract int getSecondaryTextColor();
  
  /**
   * Accent color
   * 
   * @return Color int
   */
  public abstract int getAccentColor();
  
  /**
   * Footer color
   * 
   * @return Color int
   */
  public abstract int getFooterColor();
  
  /**
   * Background drawable
   * 
   * @return Background drawable
   */
  public abstract Drawable getBackgroundDrawable();
  
  /**
   * Comment color
   * 
   * @return Color int
   */
  public abstract int getCommentColor();
  
  /**
   * Highlighted comment color
   * 
   * @return Color int
   */
  public abstract int getCommentHighlightColor();
  
  /**
   * Progress bar color
   * 
   * @return  Color int
   */
  public abstract int getProgressColor();
  
  /**
   * Border color
   * 
   * @return  Color int
   */
  public abstract int getBorderColor();
  
  /**
   * Shadow color
   * 
   * @return  Color int
   */
  public abstract int getShadowColor();
  
  /**
   * Selection color
   * 
   * @return  Color int
   */
  public abstract int getSelectionColor();
  
  
  /**
   * Map of themes
   */
  private static final EnumMap<ThemeType, ReaderTheme> themeCache = new EnumMap<ThemeType, ReaderTheme>(
      ThemeType.class);
  
  /**
   * Builds each theme lazily and caches it. The themeSource is used only when a type is first
   * created; later calls return the cached theme even if another source is passed. The cache has
   * no locking.
   */
  public static ReaderTheme getTheme(ThemeType themeType, ThemeManager themeSource) {
    if (!themeCache.containsKey(themeType)) {
      
      switch (themeType) {
        case INVERTED:
          themeCache.put(themeType, new InvertedTheme(themeSource));
          break;
          
        case SEPIA:
          themeCache.put(themeType, new SepiaTheme(themeSource));
          break;
        
        // Any type without its own case is built as a NormalTheme.
        default:
        case NORMAL:
          themeCache.put(themeType, new NormalTheme(themeSource));
          break;
      }
    }
    
    return themeCache.get(themeType);
  }
  
  /**
   * Resources are resolved against the application context, not an activity.
   */
  protected int getColor(int id) {
    return androidx.core.content.ContextCompat.getColor(AppState.getContext(), id);
  }
  
  protected Drawable getDrawable(int id) {
    return androidx.core.content.ContextCompat.getDrawable(AppState.getContext(), id);
  }
}
