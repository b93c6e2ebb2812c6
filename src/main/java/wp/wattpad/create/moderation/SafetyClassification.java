package wp.wattpad.create.moderation;

/**
 * Whether a story is safe for all readers, as the server's safe_for value says.
 */
public enum SafetyClassification {
    UNSAFE(0),
    SAFE(1);

    private final int value;

    SafetyClassification(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
