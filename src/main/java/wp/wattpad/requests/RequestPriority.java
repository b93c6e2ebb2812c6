package wp.wattpad.requests;

/**
 * Request priorities under the name some callers use: RequestPriority.Level.LEVEL_1 and so on are
 * the levels of {@link NetworkRequestQueue.Priority}.
 */
public final class RequestPriority {

    public static final class Level {
        public static final int LEVEL_1 = NetworkRequestQueue.Priority.LEVEL_1;
        public static final int LEVEL_2 = NetworkRequestQueue.Priority.LEVEL_2;
        public static final int LEVEL_3 = NetworkRequestQueue.Priority.LEVEL_3;
        public static final int LEVEL_4 = NetworkRequestQueue.Priority.LEVEL_4;

        private Level() {
        }
    }

    private RequestPriority() {
    }
}
