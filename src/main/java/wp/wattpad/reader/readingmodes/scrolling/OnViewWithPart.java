package wp.wattpad.reader.readingmodes.scrolling;

import android.view.View;

/**
 * Told which part the list shown belongs to, once its rows are laid out.
 */
interface OnViewWithPart {

    void onCorrectViewFound(int partIndex, View parent, boolean hasView);
}
