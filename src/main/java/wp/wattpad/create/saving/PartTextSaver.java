package wp.wattpad.create.saving;

import android.text.Spanned;

/**
 * Writes the text of a part on the device.
 */
public abstract class PartTextSaver {
    /** Saves the text of the part with the key; true when it was saved. */
    public abstract boolean save(long partKey, Spanned text, boolean flag);
}
