package wp.wattpad.util.result;

/**
 * The outcome of a call that either gives a value or fails with an error.
 */
public final class Result<E, V> {
    private final boolean success;
    private final E error;
    private final V value;

    private Result(boolean success, E error, V value) {
        this.success = success;
        this.error = error;
        this.value = value;
    }

    public static <E, V> Result<E, V> success(V value) {
        return new Result<>(true, null, value);
    }

    public static <E, V> Result<E, V> failure(E error) {
        return new Result<>(false, error, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    /**
     * Null for a failure.
     */
    public V getValue() {
        return value;
    }

    /**
     * Null for a success.
     */
    public E getError() {
        return error;
    }
}
