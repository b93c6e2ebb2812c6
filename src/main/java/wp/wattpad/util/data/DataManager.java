package wp.wattpad.util.data;

import wp.wattpad.linking.util.AppLinkManager;

/**
 * Holds the message store, its parser and the link manager that opens a message's link.
 */
public class DataManager {
    private final MessageStore store;
    private final MessageParser parser;
    private final AppLinkManager appLinkManager;

    public DataManager(MessageStore store, MessageParser parser, AppLinkManager appLinkManager) {
        this.store = store;
        this.parser = parser;
        this.appLinkManager = appLinkManager;
    }
}
