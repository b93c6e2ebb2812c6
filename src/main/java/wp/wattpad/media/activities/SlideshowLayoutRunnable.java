/*
 * Switches the slideshow activity between its fullscreen and normal layouts. In fullscreen the
 * title and description are hidden and the media view fills its parent. Otherwise both are shown
 * and the media view is one third of the screen height. For an external video item, it then hands
 * the current video view to a follow-up layout step.
 */
package wp.wattpad.media.activities;

import android.view.View;
import android.view.ViewGroup;

import wp.wattpad.media.MediaItem;
import wp.wattpad.media.video.WPVideoView;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.threading.ThreadUtils;

class SlideshowLayoutRunnable implements Runnable
{
    final MediaSlideshowActivity activity;
    final boolean fullscreen;

    SlideshowLayoutRunnable(MediaSlideshowActivity activity, boolean fullscreen)
    {
        this.activity = activity;
        this.fullscreen = fullscreen;
    }

    @Override
    public void run()
    {
        // Nothing is touched once the activity is destroyed, since every step below reads or
        // changes its views.
        if (activity.isDestroyed())
            return;

        if (fullscreen)
        {
            MediaSlideshowActivity.setFullscreenState(activity, false);
            activity.titleView.setVisibility(View.GONE);
            activity.descriptionView.setVisibility(View.GONE);
            android.view.ViewGroup.LayoutParams layoutparams = activity.mediaView.getLayoutParams();
            layoutparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Setting the params back on the view makes it lay out again with the new height.
            activity.mediaView.setLayoutParams(layoutparams);
        } else
        {
            MediaSlideshowActivity.setFullscreenState(activity, true);
            activity.titleView.setVisibility(View.VISIBLE);
            activity.descriptionView.setVisibility(View.VISIBLE);
            android.view.ViewGroup.LayoutParams layoutparams1 = activity.mediaView.getLayoutParams();
            // On a 1920px-tall screen this gives 640px.
            layoutparams1.height = (int)(UiHelper.getScreenHeightPx(activity) / 3F);
            activity.mediaView.setLayoutParams(layoutparams1);
        }
		// The follow-up runs only for a VIDEO_EXTERNAL item whose adapter view at the current
		// position is a WPVideoView.
		if (activity.slideshowAdapter.getItem(activity.currentPosition).getType() == MediaItem.Type.VIDEO_EXTERNAL)
		{
			View view = activity.slideshowAdapter.getView(activity.currentPosition);

			if (view instanceof WPVideoView)
			{
				final WPVideoView videoView = (WPVideoView)view;

				// The video layout is handed to ThreadUtils rather than run inline here.
				ThreadUtils.execute(new VideoLayoutRunnable(this, videoView));
			}
		}
    }
}
