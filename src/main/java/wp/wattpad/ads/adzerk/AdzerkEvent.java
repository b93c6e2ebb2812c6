package wp.wattpad.ads.adzerk;

/**
 * The ad server's custom events an ad can carry tracking urls for: video progress and clicks on
 * a promoted author's profile. Each has the numeric id the server knows it by.
 */
public enum AdzerkEvent {
    PROFILE_CLICK(2),
    START(20),
    FIRST_Q(21),
    MID(22),
    THIRD_Q(23),
    COMPLETE(24),
    FIVE_SECONDS_VIEWED(25);

    public static final Companion Companion = new Companion();

    private final int id;

    AdzerkEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The event with this id; null for an id this app does not know. */
        public AdzerkEvent fromId(int id) {
            for (AdzerkEvent event : values()) {
                if (event.id == id) {
                    return event;
                }
            }
            return null;
        }
    }
}
