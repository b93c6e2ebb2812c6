package wp.wattpad.ui.views;

import android.view.View;
import android.widget.Button;

/**
 * Increases the font size of the reader
 */
class FontSizeIncreaseListener implements View.OnClickListener {

    /**
     * The {@link ReaderSettingsBar} we listen on
     */
    final ReaderSettingsBar readerBar;

    /**
     * The button to decrease the font size
     */
    final Button decreaseButton;

    /**
     * The button to increase the font size
     */
    final Button increaseButton;

    /**
     * The parameter order is decrease then increase, the reverse of FontSizeDecreaseListener.
     * Swapping them would toggle the wrong buttons.
     */
    FontSizeIncreaseListener(ReaderSettingsBar readerBar, Button decreaseButton, Button increaseButton) {
        this.readerBar = readerBar;
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
    }

    @Override
    public void onClick(View button) {
        // The last index is the largest size; clicks there do nothing.
        if (readerBar.fontSizeIndex < ReaderSettingsBar.FONT_SIZES.length - 1) {

            readerBar.fontSizeIndex++;
            // Settings change before the listener is told, so it sees the new size.
            readerBar.readerSettings.setTextSize(ReaderSettingsBar.FONT_SIZES[readerBar.fontSizeIndex]);

            if (readerBar.settingsListener != null) {
                readerBar.settingsListener.onFontSizeChanged();
            }

            // A smaller size always exists after an increase.
            decreaseButton.setEnabled(true);

            // Reaching the largest size disables this button.
            if (readerBar.fontSizeIndex == ReaderSettingsBar.FONT_SIZES.length - 1) {
                increaseButton.setEnabled(false);
            }
        }
    }

}
