package wp.wattpad.util.data;

import wp.wattpad.util.PreferenceStore;

/**
 * Keeps messages as JSON in the preferences, read back through the parser.
 */
public class MessageStore {
    private final MessageParser parser;
    private final PreferenceStore prefs;

    public MessageStore(MessageParser parser, PreferenceStore prefs) {
        this.parser = parser;
        this.prefs = prefs;
    }
}
