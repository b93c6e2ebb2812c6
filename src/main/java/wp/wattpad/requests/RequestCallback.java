package wp.wattpad.requests;

/**
 * The name some requests give {@link NetworkRequestCallback}.
 */
public interface RequestCallback extends NetworkRequestCallback {
}
