/*
 * Builds the subscription prompt from a variant picked at random, which sets its background,
 * title, subtitle and button text. A tap on the button counts the click, fetches the subscription
 * prices, and shows the plan dialog with them on the main thread. A failed fetch shows a
 * connection error instead.
 */
package wp.wattpad.reader.interstitial.views;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import wp.wattpad.AppState;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.ads.subscription.purchase.SubscriptionPurchaser;
import wp.wattpad.ads.subscription.views.dialog.SubscriptionPlanDialog;
import wp.wattpad.reader.interstitial.subscription.SubscriptionVariant;
import wp.wattpad.reader.interstitial.subscription.SubscriptionVariantPicker;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * The subscription prompt between two parts, in one of the prompts picked at random: its button
 * opens the plan sheet with the plans the server offers.
 */
class SubscriptionInterstitialView extends LinearLayout {

    SubscriptionInterstitialView(BaseInterstitialView interstitialView) {
        super(interstitialView.getContext());
        setOrientation(VERTICAL);
        // A new variant is picked each time this view is built, so rebinding can show a different
        // prompt.
        SubscriptionVariant variant = new SubscriptionVariantPicker().pickRandom();
        // The variant gives a colour resource, which is resolved against the current context.
        setBackgroundColor(ContextCompat.getColor(getContext(), variant.getBackground()));
        TextView title = new TextView(getContext());
        title.setText(variant.getTitle(getContext()));
        addView(title);
        TextView subtitle = new TextView(getContext());
        subtitle.setText(variant.getSubtitle());
        addView(subtitle);
        Button button = new Button(getContext());
        button.setText(variant.getButton());
        button.setOnClickListener(v -> {
            // The click is counted before the prices are requested, whether or not the fetch
            // succeeds.
            interstitialView.getReaderCallback().onInterstitialClicked();
            // The context is cast to Activity here, because the dialog and the purchaser need one.
            showPlans((Activity) getContext(), variant);
        });
        addView(button);
    }

    private void showPlans(Activity activity, SubscriptionVariant variant) {
        SubscriptionStatusHelper subscriptions = AppState.getAppComponent().subscriptionStatusHelper();
        // The prices come back on the main thread, so the dialog is built there. An error only
        // shows a connection snackbar on this view.
        subscriptions.getSubscriptionPrices().observeOn(AndroidSchedulers.mainThread()).subscribe(plans -> {
            // The dialog is skipped if the activity began finishing while the prices were loading.
            if (!activity.isFinishing()) {
                // The purchaser is given the name of the variant's source.
                new SubscriptionPlanDialog.Builder(activity, subscriptions, AppState.getAppComponent().accountManager(),
                        new SubscriptionPurchaser(activity, variant.getSource().name())).setSubscriptions(plans).build().show();
            }
        }, error -> SnackbarUtils.showSnackbar(this, R.string.connectionerror));
    }
}
