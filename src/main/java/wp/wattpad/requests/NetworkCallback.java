package wp.wattpad.requests;

/**
 * The name some requests give {@link NetworkRequestCallback}.
 */
public interface NetworkCallback extends NetworkRequestCallback {
}
