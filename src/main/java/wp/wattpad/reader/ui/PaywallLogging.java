package wp.wattpad.reader.ui;

/** The log tag of the paywall and its helpers. */
final class PaywallLogging {

    private PaywallLogging() {
    }

    static String getLogTag() {
        return "PaywallActivity";
    }
}
