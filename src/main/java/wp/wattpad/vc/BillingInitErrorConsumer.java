/*
 * Reacts to a failed billing setup on the currency purchase screen. It logs the error message
 * under "initializeBilling()" and puts the purchase view into its retry state, giving the retry
 * listener both that view and this consumer.
 */
package wp.wattpad.vc;

import io.reactivex.functions.Consumer;
import wp.wpbeta.R;

import android.view.View;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.vc.ui.CurrencyPurchaseView;

final class BillingInitErrorConsumer<T>
  implements Consumer
{
  final CurrencyPurchaseActivity activity;

  @Override
  public void accept(Object o)
  {
    Throwable throwable = (Throwable)o;
    Logger.d(CurrencyPurchaseLogging.getTag(), "initializeBilling()", LogCategory.OTHER, throwable.getMessage());
    CurrencyPurchaseView purchaseView = (CurrencyPurchaseView)activity.findCachedViewById(R.id.currency_purchase_view);
    purchaseView.showRetry((View.OnClickListener)new BillingRetryClickListener(purchaseView, this));
  }
  
  BillingInitErrorConsumer(CurrencyPurchaseActivity activity)
  {
    this.activity = activity;
  }
}
