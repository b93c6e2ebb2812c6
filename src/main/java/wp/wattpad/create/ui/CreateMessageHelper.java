/*
 * Shows transient messages over an activity's content view for the create screens. These are a
 * centered restore-success toast, a tappable "new revision" popup that dismisses itself, an
 * image-limit snackbar, and syncing and offline snackbars. Only the syncing snackbar is kept as a
 * field, so showSyncingSnackbar and dismissSyncingSnackbar act on the same bar.
 */
package wp.wattpad.create.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.ui.views.CustomizableSnackbar;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

public class CreateMessageHelper
{

	final Activity activity;
	private Snackbar syncSnackbar;

	public CreateMessageHelper(Activity activity1)
	{
		activity = activity1;
	}

	public Toast createRestoreToast()
	{
		// Inflated with no parent, so the layout attributes on the view's root are not applied;
		// Toast.setView hosts the view directly.
		TextView textview = (TextView)activity.getLayoutInflater().inflate(R.layout.toast_restore_revision_success, null);
		textview.setTypeface(Fonts.PRIMARY);
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(textview);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Returned without being shown; the caller decides when to call show.
		return toast;
	}

	public void showNewRevisionPopup(android.view.View.OnClickListener onclicklistener)
	{
		ViewGroup viewgroup = (ViewGroup)activity.findViewById(android.R.id.content);
		// The content view is passed only to produce layout params; attachToRoot is false because
		// the PopupWindow hosts the view.
		TextView textview = (TextView)activity.getLayoutInflater().inflate(R.layout.toast_new_revision_available, viewgroup, false);
		textview.setTypeface(Fonts.PRIMARY);
		// The popup is sized to its text. It is centered over the content
		// view.
		PopupWindow popupwindow = new PopupWindow(textview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textview.setOnClickListener(new NewRevisionPopupClickListener(this, popupwindow, onclicklistener));
		popupwindow.showAtLocation(viewgroup, Gravity.CENTER, 0, 0);
		// Dismiss the popup after three seconds
		ThreadUtils.postDelayed(new NewRevisionPopupDismisser(this, popupwindow), 3000L);
	}

	public void showImageLimitWarning()
	{
		// Looks up the warning text view inside the snackbar's custom layout. The count comes from
		// the app's configured media size limits.
		TextView textview = (TextView)CustomizableSnackbar.show((ViewGroup)activity.findViewById(android.R.id.content), R.layout.snackbar_image_limit_warning).findViewById(R.id.image_limit_warning);
		int i = AppState.getAppComponent().getMediaSizeLimits().getMaxImageCount();
		// The plural form is picked from the raw limit, while the number shown is formatted by
		// UiHelper.formatCount.
		textview.setText(activity.getResources().getQuantityString(R.plurals.create_writer_media_image_soft_limit_warning, i, new Object[] {
			UiHelper.formatCount(i)
		}));
	}

	public void showSyncingSnackbar()
	{
		// One snackbar is created lazily and reused, so repeated calls do not stack bars. It stays
		// until dismissed.
		if (syncSnackbar == null)
		{
			syncSnackbar = Snackbar.make(activity.findViewById(android.R.id.content), R.string.my_stories_syncing, Snackbar.LENGTH_INDEFINITE);
			// The background color is set once, when the bar is created, not on each show.
			syncSnackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.wattpad_teal));
		}
		syncSnackbar.show();
	}

	public void dismissSyncingSnackbar()
	{
		// The isShown guard makes a call with no bar, or with a hidden bar, do nothing.
		if (syncSnackbar != null && syncSnackbar.isShown())
		{
			syncSnackbar.dismiss();
		}
	}

	public void showOfflineSnackbar()
	{
		// A new snackbar each call.
		Snackbar.make(activity.findViewById(android.R.id.content), R.string.my_stories_sync_offline, Snackbar.LENGTH_LONG).show();
	}
}
