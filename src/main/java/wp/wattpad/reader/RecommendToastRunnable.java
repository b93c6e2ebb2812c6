/*
 * Shows the recommend-story toast while the reader is active, building it on first use. The view
 * is looked up, padded for the bottom inset, given slide animations, filled with the share-toast
 * layout and its fonts, and wired to a click listener that receives this runnable.
 */
package wp.wattpad.reader;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import wp.wattpad.ui.views.CustomizableToast;
import wp.wattpad.util.FontLoader;
import wp.wpbeta.R;

class RecommendToastRunnable implements Runnable {

		final ReaderActivity activity;

		RecommendToastRunnable(ReaderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// An inactive reader gets no toast, and the view is not built.
			if (!activity.isReaderActive()) {
				return;
			}
			
			// The toast is found and configured only on the first run. Later runs reuse the cached
			// view and only show it.
			if (activity.recommendToast == null) {
				activity.recommendToast = (CustomizableToast) activity.findView(R.id.recommend_story_toast);
				// Bottom padding grows by the bottom inset when one exists: 16 px of padding with
				// a 48 px inset becomes 64, so the toast sits above the inset area.
				activity.recommendToast.setPadding(activity.recommendToast.getPaddingLeft(),
										  activity.recommendToast.getPaddingTop(),
										  activity.recommendToast.getPaddingRight(),
										  activity.recommendToast.getPaddingBottom()
										      + (activity.insets.hasBottomInset() ? activity.insets.getBottomInset() : 0));
				Animation toastIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
				// Both animations run for 200 ms after a 50 ms delay.
				toastIn.setDuration(200);
				toastIn.setStartOffset(50);
				Animation toastOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
				toastOut.setDuration(200);
				toastOut.setStartOffset(50);
				activity.recommendToast.setOpeningAnimation(toastIn);
				activity.recommendToast.setClosingAnimation(toastOut);
				
				ViewGroup inflate = (ViewGroup) activity.recommendToast.inflateLayout(activity,
						R.layout.story_share_toast);
				TextView titleViewText = (TextView) inflate.findViewById(R.id.toast_message_title);
				TextView descriptionText = (TextView) inflate.findViewById(R.id.toast_message_description);
				titleViewText.setTypeface(FontLoader.loadFont(activity, R.font.roboto_bold));
				descriptionText.setTypeface(FontLoader.loadFont(activity, R.font.roboto_medium));
				inflate.setOnClickListener(new RecommendToastClickListener(this));
			}
			activity.recommendToast.show();
		}		
	}
