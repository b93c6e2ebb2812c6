package wp.wattpad.create.autosave;

import wp.wattpad.create.saving.PartTextSaver;

/**
 * How an auto-save strategy saves: the pause after the last edit before it saves, and what writes
 * the text.
 */
public class AutoSaveConfig {
    private final long delayMs;
    private final PartTextSaver textSaver;

    public AutoSaveConfig(long delayMs, PartTextSaver textSaver) {
        this.delayMs = delayMs;
        this.textSaver = textSaver;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public PartTextSaver getTextSaver() {
        return textSaver;
    }
}
