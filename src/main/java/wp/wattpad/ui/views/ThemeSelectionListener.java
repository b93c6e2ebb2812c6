/*
 * Maps the checked id of the theme selector to a reader theme. Each theme is fetched through the
 * app's theme manager. The theme is stored in the reader settings, and the settings listener is
 * notified if one is set.
 */
package wp.wattpad.ui.views;

import wp.wattpad.AppState;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wpbeta.R;

/**
 * Listens for changes in theme
 */
class ThemeSelectionListener implements HighlightGroup.OnSelectionChangedListener {

    /**
     * The {@link ReaderSettingsBar} we listen on
     */
    final ReaderSettingsBar readerBar;

    ThemeSelectionListener(ReaderSettingsBar readerBar) {
        this.readerBar = readerBar;
    }

    @Override
    public void onSelectionChanged(HighlightGroup group, int checkedId) {
        ReaderTheme theme;
        switch (checkedId) {
            case R.id.theme_inverted:
                theme = ReaderTheme.getTheme(ReaderTheme.ThemeType.INVERTED, AppState.getAppComponent().themeManager());
                break;
            case R.id.theme_sepia:
                theme = ReaderTheme.getTheme(ReaderTheme.ThemeType.SEPIA, AppState.getAppComponent().themeManager());
                break;
            // Any id other than inverted or sepia, including an unknown one, falls back to the
            // normal theme, so a theme is always set.
            default:
                theme = ReaderTheme.getTheme(ReaderTheme.ThemeType.NORMAL,
                        AppState.getAppComponent().themeManager());
                break;
        }

        // Stored before the listener is called, so the new theme is already in readerSettings when
        // onReaderThemeChanged runs.
        readerBar.readerSettings.setReaderTheme(theme);

        if (readerBar.settingsListener != null) {
            readerBar.settingsListener.onReaderThemeChanged();
        }
    }

}
