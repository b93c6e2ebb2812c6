package wp.wattpad.create.publishing;

import java.util.Date;

import kotlin.ranges.IntRange;

/**
 * The writing contest's entry windows, in seconds. No contest is running (the tags screen offers
 * no contest tag), so there is no current window and its start lies after every date.
 */
final class ContestWindows {

    private ContestWindows() {
    }

    static Date getWindowStartDate() {
        return new Date(Long.MAX_VALUE);
    }

    static IntRange getCurrentWindow() {
        return IntRange.Companion.getEMPTY();
    }
}
