package wp.wattpad.tasks;

import wp.wattpad.requests.NetworkRequestQueue;

/**
 * The task priorities under the name the legacy tasks use: those of {@link NetworkRequestQueue}.
 */
public final class TaskQueue {

    public static final class Priority {
        public static final int LEVEL_1 = NetworkRequestQueue.Priority.LEVEL_1;
        public static final int LEVEL_2 = NetworkRequestQueue.Priority.LEVEL_2;
        public static final int LEVEL_3 = NetworkRequestQueue.Priority.LEVEL_3;
        public static final int LEVEL_4 = NetworkRequestQueue.Priority.LEVEL_4;

        private Priority() {
        }
    }

    private TaskQueue() {
    }
}
