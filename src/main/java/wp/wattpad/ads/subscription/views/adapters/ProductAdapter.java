/*
 * RecyclerView adapter that shows one row per ProductOffer. createHolder inflates a price row,
 * fixes its sticker text from a feature flag and attaches a click listener. bind then fills the
 * row with the monthly price, the period and the sticker. The product list is held by reference
 * and replaced as a whole through setProducts, and the adapter itself triggers no refresh.
 */
package wp.wattpad.ads.subscription.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import java.util.HashMap;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.ads.subscription.products.ProductOffer;
import wp.wattpad.util.WpFeaturesManager;
import wp.wpbeta.R;

public final class ProductAdapter extends RecyclerView.Adapter {
	private final WpFeaturesManager featureManager;
	private final ProductSelectionListener listener;
	/**
	 * Replaced by setProducts. Positions passed to bindHolder index straight into it, so it must
	 * not change without notifying the RecyclerView.
	 */
	private List<? extends ProductOffer> products;

	public static final class ProductViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
		private final View containerView;
		/**
		 * Chosen once per holder in createHolder, so a change of the feature flag only shows on
		 * newly created rows.
		 */
		private final String stickerTitle;
		/**
		 * Lazily created map from view id to looked-up view, filled by findCachedViewById.
		 */
		private HashMap viewCache;

		@Override
		public View getContainerView() {
			return this.containerView;
		}

		public ProductViewHolder(View containerView, String stickerTitleValue) {
			super(containerView);
			Intrinsics.checkParameterIsNotNull(containerView, "containerView");
			Intrinsics.checkParameterIsNotNull(stickerTitleValue, "stickerTitleValue");
			this.containerView = containerView;
			this.stickerTitle = stickerTitleValue;
		}

		public final void bind(ProductOffer promotionProduct, int position) {
			Intrinsics.checkParameterIsNotNull(promotionProduct, "promotionProduct");
			LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.item_subscription_price_container);
			Intrinsics.checkExpressionValueIsNotNull(linearLayout, "item_subscription_price_container");
			// Even positions get the plain background and odd ones the alternate, so rows 0, 1 and
			// 2 get plain, alternate, plain.
			linearLayout.setBackground(ContextCompat.getDrawable(getContainerView().getContext(), (position % 2 == 0) ? R.drawable.bg_subscription_plan_button : R.drawable.bg_subscription_plan_button_alt));
			TextView textView = (TextView) findCachedViewById(R.id.item_subscription_price_title);
			Intrinsics.checkExpressionValueIsNotNull(textView, "item_subscription_price_title");
			Context context = getContainerView().getContext();
			Intrinsics.checkExpressionValueIsNotNull(context, "containerView.context");
			// getPricePerMonth yields null while the offer has no price info, which leaves the
			// title empty.
			textView.setText((CharSequence) promotionProduct.getPricePerMonth(context, AppState.getAppComponent().localeManager()));
			int periodMonths = promotionProduct.getPeriodMonths();
			// INVISIBLE keeps the subtitle's space, so rows with
			// and without a period keep the same layout.
			if (periodMonths > 0) {
				TextView subtitleView = (TextView) findCachedViewById(R.id.item_subscription_price_subtitle);
				Intrinsics.checkExpressionValueIsNotNull(subtitleView, "item_subscription_price_subtitle");
				Context subtitleContext = getContainerView().getContext();
				Intrinsics.checkExpressionValueIsNotNull(subtitleContext, "containerView.context");
				// getQuantityString picks the plural form for the count and also formats the count
				// into the text, so 1 and 12 can use different wording.
				subtitleView.setText((CharSequence) subtitleContext.getResources().getQuantityString(R.plurals.subscription_period_month, periodMonths, Integer.valueOf(periodMonths)));
				TextView visibleSubtitleView = (TextView) findCachedViewById(R.id.item_subscription_price_subtitle);
				Intrinsics.checkExpressionValueIsNotNull(visibleSubtitleView, "item_subscription_price_subtitle");
				visibleSubtitleView.setVisibility(View.VISIBLE);
			} else {
				TextView subtitleView = (TextView) findCachedViewById(R.id.item_subscription_price_subtitle);
				Intrinsics.checkExpressionValueIsNotNull(subtitleView, "item_subscription_price_subtitle");
				subtitleView.setVisibility(View.INVISIBLE);
			}
			// Holders are reused for other products, so both branches set the sticker visibility
			// explicitly. Leaving one out would show a stale sticker on a recycled row.
			if (promotionProduct.isFreeTrial()) {
				TextView stickerView = (TextView) findCachedViewById(R.id.item_subscription_price_sticker_title);
				Intrinsics.checkExpressionValueIsNotNull(stickerView, "item_subscription_price_sticker_title");
				stickerView.setText((CharSequence) this.stickerTitle);
				TextView visibleStickerView = (TextView) findCachedViewById(R.id.item_subscription_price_sticker_title);
				Intrinsics.checkExpressionValueIsNotNull(visibleStickerView, "item_subscription_price_sticker_title");
				visibleStickerView.setVisibility(View.VISIBLE);
				return;
			}
			TextView stickerView = (TextView) findCachedViewById(R.id.item_subscription_price_sticker_title);
			Intrinsics.checkExpressionValueIsNotNull(stickerView, "item_subscription_price_sticker_title");
			stickerView.setVisibility(View.INVISIBLE);
		}

		/**
		 * Looks each id up in the container once and reuses the view afterwards. A failed lookup
		 * stores null, so it is retried on the next call rather than cached.
		 */
		public View findCachedViewById(int id) {
			if (this.viewCache == null) {
				this.viewCache = new HashMap();
			}
			View view = (View) this.viewCache.get(Integer.valueOf(id));
			if (view == null) {
				View container = getContainerView();
				if (container == null) {
					return null;
				}
				view = container.findViewById(id);
				this.viewCache.put(Integer.valueOf(id), view);
			}
			return view;
		}
	}

	/**
	 * These expose the adapter's private listener and product list to code that holds an adapter
	 * reference. getProducts returns the live list, not a copy.
	 */
	public static final ProductSelectionListener getListener(ProductAdapter adapter) {
		return adapter.listener;
	}

	public static final List getProducts(ProductAdapter adapter) {
		return adapter.products;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ProductViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	public ProductAdapter(List<? extends ProductOffer> productList, ProductSelectionListener listener, WpFeaturesManager wpFeaturesManager) {
		super();
		Intrinsics.checkParameterIsNotNull(productList, "productList");
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		Intrinsics.checkParameterIsNotNull(wpFeaturesManager, "wpFeaturesManager");
		this.products = productList;
		this.listener = listener;
		this.featureManager = wpFeaturesManager;
	}

	public ProductAdapter(ProductSelectionListener listener, WpFeaturesManager wpFeaturesManager) {
		// Starts with Kotlin's shared empty list, so getItemCount is 0 until setProducts supplies
		// real offers.
		this((List) EmptyList.INSTANCE, listener, wpFeaturesManager);
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		Intrinsics.checkParameterIsNotNull(wpFeaturesManager, "wpFeaturesManager");
	}

	public ProductViewHolder createHolder(ViewGroup viewGroup, int viewType) {
		Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subscription_price, viewGroup, false);
		Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
		// When the free-trial sticker feature is enabled, the sticker uses the free-trial wording;
		// otherwise it uses the best-value wording.
		ProductViewHolder viewHolder = new ProductViewHolder(inflate, inflate.getContext().getString(this.featureManager.isEnabled(WpFeaturesManager.Feature.SUBSCRIPTION_FREE_TRIAL_STICKER) ? R.string.subscription_product_sticker_free_trial : R.string.subscription_product_sticker_best_value));
		inflate.setOnClickListener(new ProductClickListener(this, inflate, viewHolder));
		return viewHolder;
	}

	public void bindHolder(ProductViewHolder holder, int position) {
		Intrinsics.checkParameterIsNotNull(holder, "holder");
		// The position must be below getItemCount; an out-of-range position throws from the list.
		holder.bind(this.products.get(position), position);
	}

	@Override
	public int getItemCount() {
		return this.products.size();
	}

	/**
	 * Swaps the list without notifying the RecyclerView, so callers must call a notify method
	 * afterwards for the rows to refresh.
	 */
	public final void setProducts(List<? extends ProductOffer> productList) {
		Intrinsics.checkParameterIsNotNull(productList, "productList");
		this.products = productList;
	}
}
