package wp.wattpad.messaging.models;

import wp.wattpad.models.Message;

/** A message on a user's public board, under the id of its board entry. */
public class PublicMessage {
    private String id;
    private Message message;

    public PublicMessage(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
