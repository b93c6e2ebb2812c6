package wp.wattpad.ui.views;

import android.view.View;
import android.widget.Button;

/**
 * Decreases the font size of the reader
 */
class FontSizeDecreaseListener implements View.OnClickListener {

    /**
     * The {@link ReaderSettingsBar} we listen on
     */
    final ReaderSettingsBar readerBar;

    /**
     * The button to increase the font size
     */
    final Button increaseButton;

    /**
     * The button to decrease the font size
     */
    final Button decreaseButton;

    FontSizeDecreaseListener(ReaderSettingsBar readerBar, Button increaseButton, Button decreaseButton) {
        this.readerBar = readerBar;
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
    }

    @Override
    public void onClick(View button) {
        // Index 0 is the smallest size; clicks there do nothing, so the index never goes negative.
        if (readerBar.fontSizeIndex > 0) {
            readerBar.fontSizeIndex--;
            // Settings change before the listener is told, so it sees the new size.
            readerBar.readerSettings.setTextSize(ReaderSettingsBar.FONT_SIZES[readerBar.fontSizeIndex]);

            if (readerBar.settingsListener != null) {
                readerBar.settingsListener.onFontSizeChanged();
            }

            // A larger size always exists after a decrease.
            increaseButton.setEnabled(true);

            // Reaching the smallest size disables this button.
            if (readerBar.fontSizeIndex == 0) {
                decreaseButton.setEnabled(false);
            }
        }
    }

}
