package wp.wattpad.reader.settings;

/**
 * Told by the reader's settings bar after it has stored a changed setting, so the open reader can
 * apply it.
 */
public interface ReaderSettingsListener {

    void onBrightnessChanged();

    void onFontSizeChanged();

    void onReaderThemeChanged();

    void onTypefaceChanged();
}
