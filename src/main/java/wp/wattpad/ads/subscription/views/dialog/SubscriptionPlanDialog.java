/*
 * Presents subscription plans in a bottom sheet, lets the user buy one or confirm an existing
 * membership, and reports success through an optional purchase listener. Only the nested Builder
 * creates instances: build rejects a keyword without its text or a missing plan list, then copies
 * every setting into fields that onCreate reads to fill the views. Picking a plan in the adapter
 * starts a purchase, and tapping the member link starts a status check. Both asynchronous flows
 * are held in one CompositeDisposable that is cleared when the dialog detaches, and both end in
 * onPurchaseSuccess or an error message.
 */
package wp.wattpad.ads.subscription.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.billing.iab.core.model.Subscription;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.ads.subscription.exception.SubscriptionPurchaseException;
import wp.wattpad.ads.subscription.products.ProductOffer;
import wp.wattpad.ads.subscription.purchase.SubscriptionPurchaser;
import wp.wattpad.ads.subscription.views.adapters.ProductAdapter;
import wp.wattpad.ads.subscription.views.adapters.ProductSelectionListener;
import wp.wattpad.models.Fonts;
import wp.wattpad.ui.views.HighlightSpan;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.KeyboardUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class SubscriptionPlanDialog extends BottomSheetDialog implements ProductSelectionListener {

	private static final String TAG = "adventure";

	private TextView titleView;
	private TextView subtitleView;
	private TextView memberView;
	private RecyclerView priceList;
	private ProgressBar memberProgressBar;
	private LinearLayout descView;

	/**
	 * When true, onCreate reveals the description block and renders the subtitle at 14 sp in the
	 * regular font.
	 */
	private boolean compact;
	/**
	 * Used as a format string when titleKeyword is set, with the keyword substituted for its
	 * placeholder; the same holds for subtitle and subtitleKeyword.
	 */
	private String title;
	private String titleKeyword;
	private String subtitle;
	private String subtitleKeyword;
	private BottomSheetBehavior bottomSheetBehavior;
	private List<ProductOffer> subscriptions;
	private SubscriptionStatusHelper subscriptionManager;
	/**
	 * Holds the validation and purchase subscriptions so that onDetachedFromWindow can cancel them
	 * together.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();
	private SubscriptionPurchaseListener purchaseListener;
	private SubscriptionPurchaser purchaser;
	private AccountManager userSession;

	/**
	 * Private so that every instance passes through Builder.build, which guarantees a non-null
	 * plan list and no keyword without its text.
	 */
	private SubscriptionPlanDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View sheetView = View.inflate(getContext(), R.layout.dialog_subscription_plan, null);
		setContentView(sheetView);
		// The window can be null, so the full-width, wrap-height layout is applied only when it
		// exists.
		if (getWindow() != null) {
			getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		titleView = findViewById(R.id.subscription_plan_title);
		subtitleView = findViewById(R.id.subscription_plan_subtitle);

		memberView = findViewById(R.id.subscription_plan_member);
		memberView.setOnClickListener(view -> onMemberClick(view));

		priceList = findViewById(R.id.subscription_plan_price_list);
		memberProgressBar = findViewById(R.id.subscription_plan_member_progress_bar);
		descView = findViewById(R.id.subscription_plan_desc);

		findViewById(R.id.subscription_plan_help).setOnClickListener(view -> onHelpClick(view));

		// With no title the view is hidden; with no keyword the title is shown unchanged;
		// otherwise the keyword is substituted and highlighted.
		if (title != null) {
			if (titleKeyword == null) {
				titleView.setText(title);
			} else {
				if (title != null && titleKeyword != null) {
					// For a title "Go %s today" and keyword "Premium", the text becomes "Go
					// Premium today", indexOf returns 3, and the span covers 3 to 10.
					String rawTitle = String.format(title, titleKeyword);

					int start = rawTitle.indexOf(titleKeyword);
					SpannableString titleSpan = highlightKeyword(rawTitle, start, start + titleKeyword.length());

					titleView.setText(titleSpan);
				}
			}
		} else {
			titleView.setVisibility(View.GONE);
		}

		// The subtitle follows the same three cases as the title.
		if (subtitle != null) {
			if (subtitleKeyword == null) {
				subtitleView.setText(subtitle);
			} else {
				if (subtitle != null && subtitleKeyword != null) {
					String rawText = String.format(subtitle, subtitleKeyword);

					int start = rawText.indexOf(subtitleKeyword);
					SpannableString subtitleSpan = highlightKeyword(rawText, start, start + subtitleKeyword.length());

					subtitleView.setText(subtitleSpan);
				}
			}
		} else {
			subtitleView.setVisibility(View.GONE);
		}

		if (compact) {
			descView.setVisibility(View.VISIBLE);
			subtitleView.setTextSize(14.0F);
			subtitleView.setTypeface(Fonts.REGULAR);
		}

		// The adapter receives this dialog as its ProductSelectionListener, so a tapped plan
		// arrives in onPlanSelected.
		priceList.setAdapter(new ProductAdapter(subscriptions, this, AppState.getAppComponent().wpFeaturesManager()));
		priceList.setLayoutManager(new LinearLayoutManager(getContext()));

		// The behavior belongs to the sheet's parent container; a peek height of 0 means the
		// collapsed state shows nothing, so the sheet is either expanded or out of view.
		bottomSheetBehavior = BottomSheetBehavior.from((View)sheetView.getParent());
		bottomSheetBehavior.setPeekHeight(0);
		bottomSheetBehavior.setBottomSheetCallback(new SubscriptionPlanSheetCallback(this));
	}

	@Override
	public void show() {
		super.show();
		// Dialog.show runs onCreate on first display, so bottomSheetBehavior already exists when
		// the sheet is expanded on the next line.
		subscriptionManager.trackPlansViewed(purchaser);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	private void onMemberClick(View view) {
		validateSubscription();
	}

	private void onHelpClick(View view) {
		openHelp();
	}

	/**
	 * Without a logged-in user name this fails at once. Otherwise the spinner appears and the
	 * member link stays disabled until showValidationError re-enables it or success dismisses the
	 * dialog.
	 */
	public void validateSubscription() {
		KeyboardUtils.hideKeyboard(getContext(), memberView);

		subscriptionManager.trackAlreadyMemberClicked(purchaser);

		if (userSession.getLoginUserName() == null) {
			Logger.verbose(TAG, "onAlreadyMemberButtonSelected()", LogCategory.OTHER, "Could not validate user's subscription - username is null.");
			showValidationError();
		} else {
			memberProgressBar.setVisibility(View.VISIBLE);
			memberView.setEnabled(false);

			// The map step runs before observeOn, so the blocking lookups in isAlreadyMember stay
			// off the main thread when the source emits elsewhere; only handleValidation and
			// onValidationError run on the main thread.
			disposables.add(subscriptionManager.checkSubscriptionStatus(true)
					.map(isMember -> isAlreadyMember(isMember))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(isMember -> handleValidation(isMember),
							e -> onValidationError(e)));
		}
	}

	/**
	 * Returns true when the status check says so; otherwise true only if some offered plan's
	 * product id is among the owned subscriptions. With owned ids {a} and plans [b, a], the loop
	 * matches on the second plan.
	 */
	private Boolean isAlreadyMember(Boolean isMember) {
		boolean result = false;

		if (isMember) {
			result = true;
		} else {
			Map<String, Subscription> availableSubscriptions = subscriptionManager.getOwnedSubscriptions().blockingGet();
			List<ProductOffer> planList = subscriptionManager.getSubscriptionPrices().blockingGet();

			for (ProductOffer price : planList) {
				Subscription subscriptionDetails = availableSubscriptions.get(price.getProductId());

				if (subscriptionDetails != null) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * On success the user is marked subscribed and validated, then the dialog closes and the
	 * purchase listener fires, exactly as after a purchase.
	 */
	private void handleValidation(Boolean isMember) {
		if (isMember) {
			Logger.verbose(TAG, "onAlreadyMemberButtonSelected()", LogCategory.OTHER, "User's subscription validated successfully");
			subscriptionManager.setSubscribed(true);
			subscriptionManager.setSubscriptionValidated(true);
			onPurchaseSuccess();
		} else {
			Logger.verbose(TAG, "onAlreadyMemberButtonSelected()", LogCategory.OTHER, "Could not validate user's subscription");
			showValidationError();
		}
	}

	/**
	 * A failed check is logged and then handled like a negative result.
	 */
	private void onValidationError(Throwable e) {
		Logger.verbose(TAG, "onAlreadyMemberButtonSelected()", LogCategory.OTHER, "Could not validate user's subscription: " + e.getMessage());
		showValidationError();
	}

	public void openHelp() {
		UiHelper.openUrl(getContext(), UrlManager.getPremiumUrl());
	}

	/**
	 * With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at start joins the span and text inserted at
	 * end does not.
	 */
	private SpannableString highlightKeyword(String text, int start, int end) {
		SpannableString result = new SpannableString(text);
		HighlightSpan highlightSpan = new HighlightSpan(ContextCompat.getColor(getContext(), R.color.subscription_keyword), true);
		result.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return result;
	}

	/**
	 * INVISIBLE hides the spinner but keeps its layout space, so the sheet does not shift.
	 */
	private void showValidationError() {
		memberView.setEnabled(true);
		memberProgressBar.setVisibility(View.INVISIBLE);
		showError(R.string.subscription_error_validating_subscription);
	}

	/**
	 * Shared by the purchase and validation paths; the dialog is dismissed before the listener is
	 * notified.
	 */
	private void onPurchaseSuccess() {
		dismiss();

		if (purchaseListener != null) {
			purchaseListener.subscriptionPurchased();
		}
	}

	/**
	 * Uses a snackbar on the decor view when a window exists, and a toast otherwise.
	 */
	private void showError(int messageId) {
		if (getWindow() != null) {
			SnackbarUtils.showSnackbar(getWindow().getDecorView(), messageId);
		} else {
			ToastUtils.showToast(messageId);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// clear cancels pending work so no callback touches the views after detach, while the
		// composite stays usable if the dialog is shown again.
		disposables.clear();
	}

	@Override
	public void onPlanSelected(ProductOffer priceInfo) {
		// A plan without price details cannot be purchased, so the user sees the price-retrieval
		// error instead.
		Subscription subscriptionDetails = priceInfo.getPriceInfo();
		if (subscriptionDetails != null) {
			subscriptionManager.trackPlanSelected(purchaser, subscriptionDetails);
			disposables.add(subscriptionManager.purchase(subscriptionDetails, purchaser)
					.subscribe(() -> onPurchaseSuccess(),
							e -> onPurchaseError(e)));
		} else {
			showError(R.string.subscription_error_retrieving_prices);
		}
	}

	/**
	 * Only SubscriptionPurchaseException produces a message; any other error ends the purchase
	 * without feedback.
	 */
	private void onPurchaseError(Throwable e) {
		if (e instanceof SubscriptionPurchaseException) {
			showError(R.string.subscription_error_purchase);
		}
	}

	/**
	 * Builder for {@link wp.wattpad.ads.subscription.views.dialog.SubscriptionPlanDialog}.
	 */
	public static class Builder {

		private final Context context;
		private String title;
		private String titleKeyword;
		private String subtitle;
		private String subtitleKeyword;
		private List<ProductOffer> subscriptions;
		private SubscriptionStatusHelper subscriptionManager;
		private SubscriptionPurchaser purchaser;
		private AccountManager userSession;
		private SubscriptionPurchaseListener purchaseListener;
		private boolean compact;

		/**
		 * The four constructor arguments are required collaborators; every setter below is
		 * optional.
		 */
		public Builder(Context context, SubscriptionStatusHelper subscriptionManager, AccountManager userSession, SubscriptionPurchaser purchaser) {
			this.context = context;
			this.subscriptionManager = subscriptionManager;
			this.purchaser = purchaser;
			this.userSession = userSession;
		}

		public Builder setSubscriptions(List<ProductOffer> subscriptions) {
			this.subscriptions = subscriptions;
			return this;
		}

		/**
		 * Each setter resolves its string resource immediately with the builder's context.
		 */
		public Builder setTitle(int titleId) {
			this.title = context.getString(titleId);
			return this;
		}

		public Builder setTitleKeyword(int titleKeywordId) {
			this.titleKeyword = context.getString(titleKeywordId);
			return this;
		}

		public Builder setSubtitle(int subtitleId) {
			this.subtitle = context.getString(subtitleId);
			return this;
		}

		public Builder setSubtitleKeyword(int subtitleKeywordId) {
			this.subtitleKeyword = context.getString(subtitleKeywordId);
			return this;
		}

		public Builder setPurchaseListener(SubscriptionPurchaseListener purchaseListener) {
			this.purchaseListener = purchaseListener;
			return this;
		}

		public Builder setCompact() {
			this.compact = true;
			return this;
		}

		/**
		 * For example, calling setTitleKeyword without setTitle makes build throw instead of
		 * returning a dialog.
		 */
		public SubscriptionPlanDialog build() {
			SubscriptionPlanDialog dlg = new SubscriptionPlanDialog(context);

			if (title == null && titleKeyword != null) {
				throw new IllegalStateException("Cannot have a title keyword without a title!");
			}

			if (subtitle == null && subtitleKeyword != null) {
				throw new IllegalStateException("Cannot have a subtitle keyword without a subtitle");
			}

			if (subscriptions == null) {
				throw new IllegalStateException("A list of subscriptions are required");
			}

			// Settings are copied straight into the dialog's private fields, which the nested
			// class can access.
			dlg.subscriptionManager = subscriptionManager;
			dlg.userSession = userSession;
			dlg.purchaser = purchaser;
			dlg.subscriptions = subscriptions;
			dlg.title = title;
			dlg.titleKeyword = titleKeyword;
			dlg.subtitle = subtitle;
			dlg.subtitleKeyword = subtitleKeyword;
			dlg.purchaseListener = purchaseListener;
			dlg.compact = compact;

			return dlg;
		}
	}

}
