package wp.wattpad.requests;

/**
 * The name some requests give {@link NetworkRequestCallback}.
 */
public interface ResultCallback extends NetworkRequestCallback {
}
