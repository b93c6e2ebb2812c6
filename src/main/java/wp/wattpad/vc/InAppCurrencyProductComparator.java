package wp.wattpad.vc;

import java.util.Comparator;

/** Orders currency packages from the smallest amount of currency to the largest. */
final class InAppCurrencyProductComparator implements Comparator<InAppCurrencyProduct> {
    @Override
    public int compare(InAppCurrencyProduct first, InAppCurrencyProduct second) {
        return Integer.compare(first.getValue(), second.getValue());
    }
}
