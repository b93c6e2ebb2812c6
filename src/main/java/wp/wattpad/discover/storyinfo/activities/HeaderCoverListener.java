/*
 * Reacts to the cover strip in the story info header. A click on a cover shows the activity's
 * loading dialog and runs LargeCoverTask on a background thread. A move to another cover clears
 * the action bar title and runs CoverRequestTask for the newly selected story id. Both tasks get
 * this listener, which gives them the shared activity.
 */
package wp.wattpad.discover.storyinfo.activities;

import java.util.List;

import wp.wattpad.discover.storyinfo.views.StoryInfoHeaderController;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The listener to use for when the action bar cover scroll view is clicked or moved to another cover.
 */
class HeaderCoverListener implements StoryInfoHeaderController.HeaderListener
{
    final StoryInfoActivity activity;

    HeaderCoverListener(StoryInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHeaderCoverClicked(final String storyId, final String coverUrl, int position) {
        // The dialog is only set up and shown when it exists and is not already visible, so a
        // second click while loading does not show it again.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.loading));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
        }

        ThreadUtils.execute(new LargeCoverTask(this, storyId, coverUrl, position));
    }

    @Override
    public void onCoverUrlsChanged(final List<String> list, int position, final int previousPosition) {

        // The entry at the new position is used as the story id for the cover request.
        final String storyId = list.get(position);

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle("");
        }

        final CoverRequestListener actionBarListener = new CoverRequestListener(this, storyId);

        // Request the cover of the newly selected story
        ThreadUtils.execute(new CoverRequestTask(this, storyId, actionBarListener));

        // The next story is preloaded only on a forward step of exactly one: previous 2 and new 3
        // preloads index 4, while a backward move or a jump preloads nothing.
        if (previousPosition + 1 == position) {
            activity.preloadStory(list, position + 1);
        }
    }
}
