/*
 * Handles the error path when a completed store purchase is sent on. It logs the error under
 * "handleCurrencyPurchase()", shows the generic error snackbar on the purchase view, and records a
 * purchase-failed event tagged with the purchase's SKU.
 */
package wp.wattpad.vc;

import io.reactivex.functions.Consumer;
import com.android.billingclient.api.Purchase;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.vc.ui.CurrencyPurchaseView;
import wp.wpbeta.R;

final class PurchaseErrorConsumer<T>
  implements Consumer
{
  final CurrencyPurchaseActivity activity;
  final Purchase purchase;

  @Override
  public void accept(Object o)
  {
    Throwable throwable = (Throwable)o;
    Logger.d(CurrencyPurchaseLogging.getTag(), "handleCurrencyPurchase()", LogCategory.OTHER, throwable.getMessage());
    SnackbarUtils.showLongSnackbar((CurrencyPurchaseView)activity.findCachedViewById(R.id.currency_purchase_view), R.string.something_went_wrong);
    // This is the same event that PurchaseResultConsumer records for an ERROR result.
    CurrencyPurchaseActivity.trackEvent(activity, "purchase", "failed", purchase.getSku());
  }
  
  PurchaseErrorConsumer(CurrencyPurchaseActivity activity, Purchase purchase)
  {
    this.activity = activity;
    this.purchase = purchase;
  }
}
