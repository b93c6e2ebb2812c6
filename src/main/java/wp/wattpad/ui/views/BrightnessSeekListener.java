/*
 * Connects the brightness seek bar to ReaderSettingsBar. Every progress change is stored as the
 * custom brightness. The settings listener is told only about changes the user makes. The final
 * value is logged when the user releases the bar.
 */
package wp.wattpad.ui.views;

import android.widget.SeekBar;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Listens for changes to the setting brightness
 */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The {@link ReaderSettingsBar} we listen on
     */
    final ReaderSettingsBar readerBar;

    BrightnessSeekListener(ReaderSettingsBar readerBar) {
        this.readerBar = readerBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        readerBar.readerSettings.setCustomBrightness(progress);

        // Changes made in code still update the stored brightness but do not notify the listener.
        if (readerBar.settingsListener != null && fromUser) {
            readerBar.settingsListener.onBrightnessChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Logs once per drag rather than for each intermediate step.
        Logger.verbose(ReaderSettingsBar.LOG_TAG, LogCategory.USER_INTERACTION,
                "onBrightnessChanged(): New value = " + readerBar.readerSettings.getCustomBrightness());
    }

}
