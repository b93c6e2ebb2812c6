package wp.wattpad.ui.views;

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
        // Any id other than inverted or sepia maps to the normal theme.
        switch (checkedId) {
            case R.id.theme_inverted:
                theme = ReaderTheme.getTheme(ReaderTheme.ThemeType.INVERTED, readerBar.context);
                break;
            case R.id.theme_sepia:
                theme = ReaderTheme.getTheme(ReaderTheme.ThemeType.SEPIA, readerBar.context);
                break;
            default:
                theme = ReaderTheme.getTheme(ReaderTheme.ThemeType.NORMAL,
                        readerBar.context);
                break;
        }

        // Settings change before the listener is told, so it reads the new theme.
        readerBar.readerSettings.setTheme(theme);

        if (readerBar.settingsListener != null) {
            readerBar.settingsListener.onThemeChanged();
        }
    }

}
