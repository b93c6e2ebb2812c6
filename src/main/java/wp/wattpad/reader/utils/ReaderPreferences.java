package wp.wattpad.reader.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;

import wp.wattpad.models.Fonts;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.util.ScreenOrientation;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.theme.ThemeManager;

/**
 * Reader settings, all kept in LIFETIME scope. Enums are stored as small int codes, so each
 * getter's mapping must stay in step with its setter.
 */
public class ReaderPreferences {
  
  private Context context;
  
  private ThemeManager themeSource;
  
  private PreferenceStore preferences;
  
  public ReaderPreferences(Context context, ThemeManager theme, PreferenceStore preefs) {
    this.context = context;
    this.themeSource = theme;
    this.preferences = preefs;
  }
  
  //The following reading mode preferences will be saved lifetime
  /**
   * This function retrieves the preference data and returns the current reading mode type.
   * 
   * @return The reading mode type. See {@link ReadingMode} enumeration.
   */
  public ReadingMode getReadingMode() {
    // -1 marks an unset value; the first read stores SCROLLING. Code 0 reads as PAGING and any
    // other code as SCROLLING.
    int savedMode = preferences.getInt(PreferenceStore.Scope.LIFETIME, "rp_reading_mode", -1);
    
    if (savedMode < 0) {
      savedMode = 1;
      setReadingMode(ReadingMode.SCROLLING);
    }
    
    return savedMode == 0 ? ReadingMode.PAGING : ReadingMode.SCROLLING;
  }

  /**
   * This function sets the reading mode of the current reader. This setting is store between app launches.
   * 
   * @param mode
   *      The desired reading mode. See {@link ReadingMode} enumeration.
   */
  public void setReadingMode(ReadingMode mode) {
    preferences.putInt(PreferenceStore.Scope.LIFETIME, "rp_reading_mode", mode == ReadingMode.PAGING ? 0 : 1);
  }
  
  /**
   * Determines if the user wants the reader to show the status bar.
   * 
   * @return True if the status bar should be shown. False otherwise.
   */
  public boolean isStatusBarShown() {
    return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, "rp_show_status_bar", true);
  }
  
  /**
   * Sets the status bar viewing preference.
   * 
   * @param doShowStatusBar
   *      If true, the status bar will be displayed. If false, it will not.
   */
  public void setStatusBarShown(boolean doShowStatusBar) {
    preferences.putBoolean(PreferenceStore.Scope.LIFETIME, "rp_show_status_bar", doShowStatusBar);
  }
  
  /**
   * Returns true if the volume key navigation (paging through story with volume keys) is set to enabled.
   * 
   * @return True if the volume key paging through the story is enabled. False otherwise.
   */
  public boolean isVolumeKeyNavigation() {
    return preferences.getBoolean(PreferenceStore.Scope.LIFETIME,  "rp_volume_key_navigation", false);
  }
  
  /**
   * Enables or disables volume key navigation so that users can page through the reader with the volume keys.
   * 
   * @param enabled
   *      If true, the user will be able to use the volume keys to navigate through the reader. If false, the user
   *      will not.
   */
  public void setVolumeKeyNavigation(boolean enabled) {
    preferences.putBoolean(PreferenceStore.Scope.LIFETIME, "rp_volume_key_navigation", enabled);
  }
  
  /**
   * Loads the current screen orientation preference.
   * 
   * @return The screen orientation to ensure is set. See the orientation enumeration for a list of the flags.
   */
  public ScreenOrientation getScreenOrientation() {
    // Codes: 0 is AUTO, 1 is PORTRAIT and 2 is LANDSCAPE. Unknown codes read as AUTO.
    int type = preferences.getInt(PreferenceStore.Scope.LIFETIME, "rp_screen_orientation", 0);
    
    switch(type) {
      case 1:
        return ScreenOrientation.PORTRAIT;
          
      case 2:
        return ScreenOrientation.LANDSCAPE;
            
      case 0:
      default:
        return ScreenOrientation.AUTO;
    }
  }
  
  /**
   * Sets the desired screen orientation.
   * 
   * @param orientation The desired orientation for the user. This value must not be null. Values other than
   *                    portrait and landscape are stored as auto.
   */
  public void setScreenOrientation(ScreenOrientation orientation) {
    int type = 0;
    
    // A null orientation throws NullPointerException here.
    switch (orientation) {
      case PORTRAIT:
        type = 1;
        break;
        
      case LANDSCAPE:
        type = 2;
        break;
        
      default:
        break;
    }
    
    preferences.putInt(PreferenceStore.Scope.LIFETIME, "rp_screen_orientation", type);
  }
  
  /**
   * Checks the current device brightness setting.
   * 
   * @return true if device brightness is to be used.
   */
  public boolean isDeviceBrightness() {
    return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, "rp_use_device_screen_brightness", true);
  }
  
  /**
   * Sets whether the device brightness is to be used.
   * 
   * @param useDeviceBrightness true to set the device brightness to be used, false to disable it.
   */
  public void setDeviceBrightness(boolean useDeviceBrightness) {
    preferences.putBoolean(PreferenceStore.Scope.LIFETIME, "rp_use_device_screen_brightness", useDeviceBrightness);
  }
  
  /**
   * Fetches the custom brightness setting value.
   * 
   * @return the brightness value that can be 0-100 percent. If it isn't set, the device value is read and stored
   *       instead. Returns -1 if device brightness is to be used or the device value can't be read.
   */
  public int getCustomBrightness() {
    // -1 tells callers to use the device brightness.
    if (isDeviceBrightness()) {
      return -1;
    }
    
    // MAX_VALUE is the unset marker, distinct from any stored percent and from -1.
    int brightness = preferences.getInt(PreferenceStore.Scope.LIFETIME, "rp_custom_screen_brightness", Integer.MAX_VALUE);
    
    if (brightness == Integer.MAX_VALUE) {
      // The brightness is not set. Return device brightness if possible or return -1 instead.
      if (UiHelper.isAutoBrightnessEnabled(context)) {
        brightness = -1;
        
      } else {
        try {
          // SCREEN_BRIGHTNESS runs 0-255 and is scaled to a percent: 128 / 255 * 100 = 50.2, which
          // rounds to 50. The result is stored, so later reads skip this path.
          brightness = (int) Math.round(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255D * 100D);
          setCustomBrightness(brightness);
        } catch (Settings.SettingNotFoundException e) {
          brightness = -1;
        }
      }
    }
    
    return brightness;
  }
  
  /**
   * Sets the custom brightness value.
   * 
   * @param brightness percentage value between 0 and 100.
   */
  public void setCustomBrightness(int brightness) {
    preferences.putInt(PreferenceStore.Scope.LIFETIME, "rp_custom_screen_brightness", brightness);
  }
  
  /**
   * Determines if the user wants to have inline commenting enabled for them.
   * 
   * @return true if the user has enabled inline commenting. False otherwise.
   */
  public boolean isInlineCommenting() {
    return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, "rp_inline_commenting", true);
  }
  
  /**
   * Enable or disables the inline commenting.
   * 
   * @param enable If true, inline commenting will be enabled. If false, inline commenting will be
   *                disabled.
   */
  public void setInlineCommenting(boolean enable) {
    preferences.putBoolean(PreferenceStore.Scope.LIFETIME, "rp_inline_commenting", enable);
  }
  
  /**
   * Positions in this array are what gets persisted. Reordering or removing entries changes users'
   * saved choices; only appending keeps existing indexes valid.
   */
  private static final Typeface[] fontFaces = {
      Typeface.SERIF, Typeface.SANS_SERIF, Typeface.MONOSPACE, 
      Fonts.readerTypeface
  };
  
  /**
   * Loads the current text typeface for the reading selection.
   * 
   * @return The current set typeface for the reader.
   */
  public Typeface getTypeface() {
    int index = preferences.getInt(PreferenceStore.Scope.LIFETIME, "rp_text_typeface_index", 0);
    // No bounds check is made: a stored index outside 0-3 throws ArrayIndexOutOfBoundsException.
    return fontFaces[index];
  }
  
  /**
   * Sets the current typeface for the reading selection.
   * 
   * @param faceType
   *      The typeface to store. Fonts that aren't supported by the reader are ignored.
   */
  public void setTypeface(Typeface faceType) {
    // There is no break, so if several entries match, the last index is stored. With no match, the
    // stored preference is left unchanged.
    for (int i=0; i<fontFaces.length; i++) {
      if (fontFaces[i].equals(faceType)) {
        preferences.putInt(PreferenceStore.Scope.LIFETIME, "rp_text_typeface_index", i);
      }
    }
  }
  
  /**
   * Returns the text size preference for the reader.
   * 
   * @return The stored text size, 16 if none was stored.
   */
  public int getTextSize() {
    // Math.ceil(16) is 16.0, so the default is 16.
    return preferences.getInt(PreferenceStore.Scope.LIFETIME, "rp_text_size", (int) Math.ceil(16));
  }
  
  /**
   * Stores the text size preference for the reader.
   * 
   * @param newFontSize
   *      The text size to store.
   */
  public void setTextSize(int newFontSize) {
    preferences.putInt(PreferenceStore.Scope.LIFETIME, "rp_text_size", newFontSize);
  }
  
  /**
   * Returns the current selected color theme preference for the reader.
   * 
   * @return The theme set by the user's preferences.
   */
  public ReaderTheme getReaderTheme() {
    // Codes: 0 is NORMAL, 1 is SEPIA and 2 is INVERTED. Unknown codes read as NORMAL. The instance
    // comes from ReaderTheme's per-type cache.
    int type = preferences.getInt(PreferenceStore.Scope.LIFETIME, "rp_reader_theme", 0);
    
    switch(type) {
      case 1:
        return ReaderTheme.getTheme(ReaderTheme.ThemeType.SEPIA, themeSource);
          
      case 2:
        return ReaderTheme.getTheme(ReaderTheme.ThemeType.INVERTED, themeSource);
        
      case 0:
      default:
        return ReaderTheme.getTheme(ReaderTheme.ThemeType.NORMAL, themeSource);
    }
  }
  
  /**
   * Stores the reader theme preference.
   * 
   * @param theme The theme to remember for the user. Must be one of the reader themes class.
   */
  public void setReaderTheme(ReaderTheme theme) {
    int state = 0;
    
    // The theme and its type must be non-null; a null type throws NullPointerException here.
    switch (theme.getType()) {
        case SEPIA:
            state = 1;
            break;
            
        case INVERTED:
            state = 2;
            break;
    
        case NORMAL:
        default:
            break;
    }
    
    preferences.putInt(PreferenceStore.Scope.LIFETIME, "rp_reader_theme", state);
  }
  
}
