/*
 * Shows a title-less dialog with one highlighted word in its title and a single button that closes
 * the dialog and then notifies an optional listener. onCreate builds the views and wires the
 * button to dismissWithCta, which callers can also invoke directly. The listener must be set
 * before the button is pressed for the callback to fire.
 */
package wp.wattpad.ads.subscription.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import wp.wattpad.ui.views.HighlightSpan;
import wp.wpbeta.R;

public class SubscriptionMemberDialog extends AppCompatDialog {

	private SubscriptionMemberCtaListener ctaListener;

	public SubscriptionMemberDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_subscription_member);

		TextView titleView = findViewById(R.id.subscription_member_title);
		findViewById(R.id.subscription_member_button).setOnClickListener(view -> onButtonClick(view));

		String member = getContext().getString(R.string.subscription_member_title_member);
		String title = getContext().getString(R.string.subscription_member_title, member);

		// The highlight covers the first occurrence of the inserted word; a 6-character word found
		// at index 10 gives a span from 10 to 16, end exclusive.
		int start = title.indexOf(member);
		int end = start + member.length();
		SpannableString titleSpan = new SpannableString(title);
		HighlightSpan highlightSpan = new HighlightSpan(ContextCompat.getColor(getContext(), R.color.subscription_keyword), true);
		titleSpan.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		titleView.setText(titleSpan);
	}

	private void onButtonClick(View view) {
		dismissWithCta();
	}

	public void setCtaListener(SubscriptionMemberCtaListener ctaListener) {
		this.ctaListener = ctaListener;
	}

	/**
	 * Dismisses first, then notifies; with no listener set it only closes the dialog.
	 */
	public void dismissWithCta() {
		dismiss();
		if (ctaListener != null) {
			ctaListener.onCTAClicked();
		}
	}

}
