package wp.wattpad.util;

/**
 * The range a birthdate picker allows: nothing after today.
 */
public class DatePickerLimits {
    private final Clock clock;

    public DatePickerLimits(Clock clock) {
        this.clock = clock;
    }

    public long getMaxDate() {
        return clock.currentTimeMillis();
    }
}
