package wp.wattpad.util.functional;

/**
 * Holds one of two values: a left one or a right one.
 */
public final class Either<L, R> {
    private final L left;
    private final R right;
    private final boolean isLeft;

    private Either(L left, R right, boolean isLeft) {
        this.left = left;
        this.right = right;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value, null, true);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(null, value, false);
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * Null when this holds a right value.
     */
    public L getLeft() {
        return left;
    }

    /**
     * Null when this holds a left value.
     */
    public R getRight() {
        return right;
    }
}
