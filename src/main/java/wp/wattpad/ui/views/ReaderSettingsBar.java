/*
 * Inflates the settings layout into this vertical bar, and in the constructor sets each control
 * from the value stored in readerSettings before attaching its listener. The brightness seek bar,
 * text size buttons, theme group and typeface group are handled by separate listener classes built
 * with this bar, and the fields those classes may read are package-private. The device brightness
 * box and the typeface label are handled inline. settingsListener stays null until
 * setSettingsListener is called, so the inline handler checks it before use.
 */
package wp.wattpad.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.reader.settings.ReaderSettingsListener;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wpbeta.R;

/**
 * The reader's settings bar: brightness, text size, colour theme and typeface. Each change is
 * stored in the reader preferences at once, then the settings listener is told.
 */
public class ReaderSettingsBar extends LinearLayout {

    static final String LOG_TAG = ReaderSettingsBar.class.getSimpleName();
    /** The text sizes offered, smallest first. */
    static final int[] FONT_SIZES = {12, 14, 16, 18, 20, 24, 28, 32};

    /**
     * Field initialisers run before the constructor body, so the stored values are ready when the
     * controls are set up.
     */
    final ReaderPreferences readerSettings = AppState.getAppComponent().readerPreferences();
    ReaderSettingsListener settingsListener;
    /** Index in FONT_SIZES of the stored text size (the next larger one when it is not offered). */
    int fontSizeIndex;
    TextView typefaceLabel;

    public ReaderSettingsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.reader_settings_bar, this, true);

        SeekBar brightness = findViewById(R.id.reader_settings_brightness);
        // Math.max clamps a negative stored brightness to 0, the seek bar's lowest progress.
        brightness.setProgress(Math.max(readerSettings.getCustomBrightness(), 0));
        brightness.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        CheckBox deviceBrightness = findViewById(R.id.reader_settings_device_brightness);
        deviceBrightness.setChecked(readerSettings.isDeviceBrightness());
        // The custom brightness bar is usable only while the device brightness box is unchecked,
        // both here and on every toggle below.
        brightness.setEnabled(!deviceBrightness.isChecked());
        deviceBrightness.setOnCheckedChangeListener((box, checked) -> {
            // Stores the choice first, then tells the listener if one is set.
            readerSettings.setDeviceBrightness(checked);
            brightness.setEnabled(!checked);
            if (settingsListener != null) {
                settingsListener.onBrightnessChanged();
            }
        });

        // fontSizeIndex starts at 0 and climbs until the offered size is not below the stored one:
        // a stored 17 stops at 3 (18), and a stored 40 stops at the last index, 7.
        while (fontSizeIndex < FONT_SIZES.length - 1 && FONT_SIZES[fontSizeIndex] < readerSettings.getTextSize()) {
            fontSizeIndex++;
        }
        Button decrease = findViewById(R.id.reader_settings_font_smaller);
        Button increase = findViewById(R.id.reader_settings_font_larger);
        // At index 0 the smaller button starts disabled, and at index 7 the larger one does.
        decrease.setEnabled(fontSizeIndex > 0);
        increase.setEnabled(fontSizeIndex < FONT_SIZES.length - 1);
        decrease.setOnClickListener(new FontSizeDecreaseListener(this, increase, decrease));
        increase.setOnClickListener(new FontSizeIncreaseListener(this, decrease, increase));

        HighlightGroup themes = findViewById(R.id.reader_settings_themes);
        ReaderTheme.ThemeType theme = readerSettings.getReaderTheme().getType();
        // The theme is checked before the listener is attached, so this first selection is not
        // reported; any type other than SEPIA or INVERTED shows as normal.
        themes.check(theme == ReaderTheme.ThemeType.SEPIA ? R.id.theme_sepia
                : theme == ReaderTheme.ThemeType.INVERTED ? R.id.theme_inverted : R.id.theme_normal);
        themes.setOnSelectionChangedListener(new ThemeSelectionListener(this));

        typefaceLabel = findViewById(R.id.reader_settings_typeface_label);
        Typeface typeface = readerSettings.getTypeface();
        typefaceLabel.setTypeface(typeface);
        // Any typeface other than the three matched by equals is labelled serif.
        typefaceLabel.setText(typeface.equals(Typeface.SANS_SERIF) ? R.string.sans_serif
                : typeface.equals(Typeface.MONOSPACE) ? R.string.monospace
                : typeface.equals(Fonts.SOURCE_SANS_PRO) ? R.string.source_sans_pro : R.string.serif);
        typefaceLabel.setOnClickListener(v -> setTypefaceSelectorVisible(findViewById(R.id.reader_settings_typefaces).getVisibility() != VISIBLE));
        HighlightGroup typefaces = findViewById(R.id.reader_settings_typefaces);
        typefaces.setOnSelectionChangedListener(new TypefaceSelectionListener(this));
    }

    public void setSettingsListener(ReaderSettingsListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    /** Shows or hides the list of typefaces to pick from. */
    void setTypefaceSelectorVisible(boolean visible) {
        findViewById(R.id.reader_settings_typefaces).setVisibility(visible ? VISIBLE : GONE);
    }
}
