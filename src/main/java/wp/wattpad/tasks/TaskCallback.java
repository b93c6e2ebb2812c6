package wp.wattpad.tasks;

import wp.wattpad.requests.NetworkRequestCallback;

/**
 * Told the result of a legacy task.
 */
public interface TaskCallback extends NetworkRequestCallback {
}
