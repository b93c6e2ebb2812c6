/*
 * Handles a failed SKU details query: logs the message under "querySkuDetails()" and shows the
 * retry state on the purchase view. The view is reached through the parent SkuMetasConsumer's
 * activity, and the retry listener receives this consumer.
 */
package wp.wattpad.vc;

import io.reactivex.functions.Consumer;
import wp.wpbeta.R;

import android.view.View;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.vc.ui.CurrencyPurchaseView;

final class SkuDetailsErrorConsumer<T>
  implements Consumer
{
  final SkuMetasConsumer parent;

  @Override
  public void accept(Object o)
  {
    Throwable throwable = (Throwable)o;
    Logger.d(CurrencyPurchaseLogging.getTag(), "querySkuDetails()", LogCategory.OTHER, throwable.getMessage());
    ((CurrencyPurchaseView)parent.activity.findCachedViewById(R.id.currency_purchase_view))
      .showRetry((View.OnClickListener)new SkuDetailsRetryClickListener(this));
  }
  
  SkuDetailsErrorConsumer(SkuMetasConsumer parent)
  {
    this.parent = parent;
  }
}
