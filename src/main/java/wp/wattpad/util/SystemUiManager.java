package wp.wattpad.util;

import android.view.View;

/**
 * The system bars' visibility that the reader asked for (hidden or dimmed while reading); reset
 * when reading ends, so that the next screen shows them as usual.
 */
public class SystemUiManager {

    private int visibility = View.SYSTEM_UI_FLAG_VISIBLE;

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void reset() {
        visibility = View.SYSTEM_UI_FLAG_VISIBLE;
    }
}
