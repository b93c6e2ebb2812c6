/*
 * Handles a failed wallet and paywall meta fetch. It logs the error message, fills the activity's
 * generic error view with an oops title and a something-went-wrong subtitle, attaches a reload
 * button and shows the view.
 */
package wp.wattpad.reader.ui;

import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import wp.wattpad.ui.views.GenericErrorView;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

final class FetchWalletErrorConsumer<T> implements Consumer<Throwable> {
    final PaywallActivity activity;

    FetchWalletErrorConsumer(PaywallActivity paywallActivity) {
        this.activity = paywallActivity;
    }

    @Override
    public final void accept(Throwable th) {
        // Only the throwable's message goes to the log, not its stack trace.
        Logger.error(PaywallLogging.getLogTag(), "fetchWalletAndMeta()", LogCategory.OTHER, th.getMessage());
        GenericErrorView errorView = (GenericErrorView) this.activity.findCachedViewById(R.id.error_view);
        TextView titleView = (TextView) errorView.findCachedViewById(R.id.error_title);
        titleView.setText(titleView.getContext().getString(R.string.create_warning_title_oops));
        // The title, the subtitle and finally the whole error view are each
        // made visible.
        titleView.setVisibility(View.VISIBLE);
        TextView subtitleView = (TextView) errorView.findCachedViewById(R.id.error_subtitle);
        subtitleView.setText(subtitleView.getContext().getString(R.string.something_went_wrong));
        subtitleView.setVisibility(View.VISIBLE);
        // The reload action is built from the error view and this consumer, and it is set before
        // the view is made visible.
        errorView.setActionButton(R.string.reload, new RetryFetchAction(errorView, this));
        errorView.setVisibility(View.VISIBLE);
    }
}
