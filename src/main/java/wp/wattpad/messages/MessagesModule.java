package wp.wattpad.messages;

/**
 * The module of private messages. Its factories (MessagesModule_Provide*Factory,
 * MessageDatabaseFactory) build the objects themselves.
 */
public class MessagesModule {
}
