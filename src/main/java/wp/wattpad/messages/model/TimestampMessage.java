package wp.wattpad.messages.model;

/**
 * A header row of a chat: the time, already formatted, of the messages below it. Its text stands
 * as its creation date.
 */
public class TimestampMessage extends MessageItem {

    public TimestampMessage(String formattedTime) {
        super(null);
        setCreateDate(formattedTime);
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.TIMESTAMP;
    }
}
