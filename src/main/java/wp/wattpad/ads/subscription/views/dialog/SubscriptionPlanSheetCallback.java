/*
 * Watches the plan sheet's bottom-sheet state and dismisses the owning SubscriptionPlanDialog when
 * the sheet reaches STATE_HIDDEN, so dragging the sheet away also closes the dialog.
 */
package wp.wattpad.ads.subscription.views.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Closes the plan sheet once it is dragged down out of sight. */
final class SubscriptionPlanSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final SubscriptionPlanDialog dialog;

    SubscriptionPlanSheetCallback(SubscriptionPlanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss();
        }
    }

    /**
     * Slide progress needs no handling; only the final hidden state matters.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
