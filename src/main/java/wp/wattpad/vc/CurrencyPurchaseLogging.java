package wp.wattpad.vc;

/** Log tag of the currency purchase screen. */
final class CurrencyPurchaseLogging {
    private CurrencyPurchaseLogging() {
    }

    static String getTag() {
        return "CurrencyPurchase";
    }
}
