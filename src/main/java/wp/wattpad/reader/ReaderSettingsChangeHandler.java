package wp.wattpad.reader;

import android.os.Build;

import wp.wattpad.reader.comment.views.CommentLayoutCache;
import wp.wattpad.reader.settings.ReaderSettingsListener;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Applies reader setting changes to the open reader as soon as they happen.
 */
class ReaderSettingsChangeHandler
    implements ReaderSettingsListener
{
    final ReaderActivity activity;

    @Override
    public void onBrightnessChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User changed brightness setting");
        activity.applyBrightness();
    }

    @Override
    public void onFontSizeChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("onFontSizeChanged(): New value = ").append(activity.readerSettings.getFontSize()).toString());
        // -1 drops the cached comment layout size
        CommentLayoutCache.setCachedSize(-1F);
        activity.readerView.reloadFontSize();
    }

    @Override
    public void onReaderThemeChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("onReaderThemeChanged(): New value = ").append(activity.readerSettings.getReaderTheme()).toString());
        // The window background follows the theme so no area keeps the old colour.
        activity.getWindow().getDecorView().setBackgroundColor(activity.readerSettings.getReaderTheme().getBackgroundColor());
        // setStatusBarColor needs API 21 or later, and the user must also have themed status bars
        // enabled.
        if (Build.VERSION.SDK_INT >= 21 && activity.readerSettings.useThemedStatusBar())
        {
            activity.getWindow().setStatusBarColor(activity.readerSettings.getReaderTheme().getStatusBarColor());
        }
        // Each themed component is refreshed in turn; any one skipped keeps the previous theme's
        // colours.
        activity.headerBar.applyReaderTheme();
        activity.footerBar.updateColors();
        activity.applyThemeToViews();
        activity.readerView.reloadTheme();
        activity.overlayView.refreshColors();
        activity.refreshActionBar();
    }

    @Override
    public void onTypefaceChanged()
    {
        Logger.debug(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("onTypefaceChanged(): New value = ").append(activity.readerSettings.getTypeface()).toString());
        // A typeface change alters text metrics like a font size change, so the cached comment
        // layout size is dropped here too.
        CommentLayoutCache.setCachedSize(-1F);
        activity.readerView.reloadTypeface();
    }

    ReaderSettingsChangeHandler(ReaderActivity readeractivity)
    {
        activity = readeractivity;
    }
}
