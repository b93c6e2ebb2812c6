/*
 * Applies a typeface choice from the selector. The matching typeface is stored in the reader
 * settings. The bar's typeface label gets both the font's name and the font itself, so it shows
 * the choice in that face. The selector is then hidden and the settings listener notified if one
 * is set.
 */
package wp.wattpad.ui.views;

import android.graphics.Typeface;

import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

/**
 * Listens for typeface change selections
 */
class TypefaceSelectionListener implements HighlightGroup.OnSelectionChangedListener {

    /**
     * The {@link ReaderSettingsBar} we listen on
     */
    final ReaderSettingsBar readerBar;

    TypefaceSelectionListener(ReaderSettingsBar readerBar) {
        this.readerBar = readerBar;
    }

    @Override
    public void onSelectionChanged(HighlightGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.typeface_sans:
                readerBar.readerSettings.setTypeface(Typeface.SANS_SERIF);
                readerBar.typefaceLabel.setText(R.string.sans_serif);
                readerBar.typefaceLabel.setTypeface(Typeface.SANS_SERIF);
                break;
            case R.id.typeface_monospace:
                readerBar.readerSettings.setTypeface(Typeface.MONOSPACE);
                readerBar.typefaceLabel.setText(R.string.monospace);
                readerBar.typefaceLabel.setTypeface(Typeface.MONOSPACE);
                break;
            case R.id.typeface_source_sans:
                // Source Sans Pro comes from Fonts, while the other cases use the platform's
                // built-in Typeface families.
                readerBar.readerSettings.setTypeface(Fonts.SOURCE_SANS_PRO);
                readerBar.typefaceLabel.setText(R.string.source_sans_pro);
                readerBar.typefaceLabel.setTypeface(Fonts.SOURCE_SANS_PRO);
                break;
            // Any other id, including an unrecognised one, falls back to serif, so a typeface and
            // label are always applied.
            default:
                readerBar.readerSettings.setTypeface(Typeface.SERIF);
                readerBar.typefaceLabel.setText(R.string.serif);
                readerBar.typefaceLabel.setTypeface(Typeface.SERIF);
                break;
        }
        // Hidden after each selection, once the settings and label are already updated.
        readerBar.setTypefaceSelectorVisible(false);
        // Notified last, after the settings, label and selector have all changed.
        if (readerBar.settingsListener != null) {
            readerBar.settingsListener.onTypefaceChanged();
        }
    }

}
