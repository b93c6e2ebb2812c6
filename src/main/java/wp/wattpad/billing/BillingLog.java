package wp.wattpad.billing;

/** Log tag of the billing classes. */
final class BillingLog {
    private BillingLog() {
    }

    static String getTag() {
        return "Billing";
    }
}
