/*
 * Sorts app share entries alphabetically by label, ignoring case.
 */
package wp.wattpad.share.ui;

import java.util.Comparator;

import wp.wattpad.share.models.AppShareItem;

/**
 * Orders resolved apps by their label, ignoring case.
 */
class ShareActionComparator implements Comparator<AppShareItem> {
    final ShareDialog dialog;

    ShareActionComparator(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int compare(AppShareItem a, AppShareItem b) {
        // Both labels must be non-null, since this comparator throws on null.
        return String.CASE_INSENSITIVE_ORDER.compare(a.getLabel(), b.getLabel());
    }
}
