package wp.wattpad.util.logger;

/**
 * The area of the app that a log message comes from; it is written in front of each message.
 */
public enum LogCategory {
    OTHER,
    MANAGER,
    USER_INTERACTION,
    NETWORK,
    PERSISTENCE,
    FATAL,
    LIFECYCLE
}
