/*
 * Routes the server's verdict on a store purchase. SUCCESS and DUPLICATE_RECEIPT go to the
 * activity's handlers together with the purchase, while ERROR shows the generic error snackbar and
 * records a purchase-failed event for the purchase's SKU.
 */
package wp.wattpad.vc;

import io.reactivex.functions.Consumer;
import com.android.billingclient.api.Purchase;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.vc.ui.CurrencyPurchaseView;
import wp.wpbeta.R;

final class PurchaseResultConsumer<T>
  implements Consumer
{
  final CurrencyPurchaseActivity activity;
  final Purchase purchase;

  @Override
  public void accept(Object o)
  {
    VirtualCurrencyApi.PurchaseResult result = (VirtualCurrencyApi.PurchaseResult)o;
    // Switching on a null enum throws NullPointerException, so a null result is skipped with no
    // feedback.
    if (result != null) {
      switch (result)
      {
      case SUCCESS: 
        CurrencyPurchaseActivity.handlePurchaseSuccess(activity, purchase);
        break;
      case DUPLICATE_RECEIPT: 
        CurrencyPurchaseActivity.handleDuplicateReceipt(activity, purchase);
        break;
      case ERROR: 
        SnackbarUtils.showLongSnackbar((CurrencyPurchaseView)activity.findCachedViewById(R.id.currency_purchase_view), R.string.something_went_wrong);
        CurrencyPurchaseActivity.trackEvent(activity, "purchase", "failed", purchase.getSku());
        break;
      default:
        break;
      }
    }
  }
  
  PurchaseResultConsumer(CurrencyPurchaseActivity activity, Purchase purchase)
  {
    this.activity = activity;
    this.purchase = purchase;
  }
}
