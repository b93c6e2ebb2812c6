/*
 * Applies reader setting changes to the open reader activity. Brightness changes only reapply
 * brightness. Font size, theme and typeface changes reapply all settings and then notify the
 * current mode fragment: onFontChanged for size and typeface, onThemeChanged for the theme.
 */
package wp.wattpad.reader;


import wp.wattpad.reader.settings.ReaderSettingsListener;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class ReaderSettingsChangeHandler
    implements ReaderSettingsListener
{
    final ReaderActivity activity;

    @Override
    public void onBrightnessChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User changed brightness setting");
        // Brightness does not affect layout, so neither applySettings nor the mode fragment is
        // called.
        activity.applyBrightness();
    }

    @Override
    public void onFontSizeChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("onFontSizeChanged(): New value = ").append(activity.readerSettings.getTextSize()).toString());
        activity.applySettings();
        activity.modeFragment.onFontChanged();
    }

    @Override
    public void onReaderThemeChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("onReaderThemeChanged(): New value = ").append(activity.readerSettings.getReaderTheme()).toString());
        // The window's root view takes the theme's background color before the settings are
        // reapplied, so areas outside the text also switch theme.
        activity.getWindow().getDecorView().setBackgroundColor(activity.readerSettings.getReaderTheme().getBackgroundColor());
        activity.applySettings();
        activity.modeFragment.onThemeChanged();
    }

    @Override
    public void onTypefaceChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("onTypefaceChanged(): New value = ").append(activity.readerSettings.getTypeface()).toString());
        // A typeface change alters text metrics like a font size change, so the text is laid out
        // again.
        activity.applySettings();
        activity.modeFragment.onFontChanged();
    }

    ReaderSettingsChangeHandler(ReaderActivity readeractivity)
    {
        activity = readeractivity;
    }
}
