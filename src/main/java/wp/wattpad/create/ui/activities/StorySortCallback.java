/*
 * Receives the result of a story move request started by StoryReorderCallback. Both outcomes
 * dismiss the progress dialog and clear the drag start position. Success marks the activity's
 * stories as reordered, while failure shows the error and moves the adapter item back.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.SnackbarUtils;

class StorySortCallback implements MyWorksManager.MoveStoryListener {

    final StoryReorderCallback owner;
    final MyStoriesActivity activity;
    final int sortedFrom;
    final int sortedTo;

    StorySortCallback(StoryReorderCallback callback, MyStoriesActivity myStoriesActivity, int sortedFrom, int sortedTo) {
        owner = callback;
        activity = myStoriesActivity;
        this.sortedFrom = sortedFrom;
        this.sortedTo = sortedTo;
    }

    @Override
    public void onStoryMoved(MyStory myStory, int statusCode) {
        activity.dismissProgressDialog();

        activity.storiesReordered = true;
        owner.dragStartPosition = -1;
    }

    @Override
    public void onMoveFailed(String errorMessage) {
        owner.dragStartPosition = -1;

        if (owner.owner.view != null) {
            // Show snackbar
            SnackbarUtils.showSnackbar(owner.owner.view, errorMessage);
        }

        activity.dismissProgressDialog();

        if (owner.owner.storiesAdapter != null) {
            // sortedFrom holds the drop position and sortedTo the drag start, so a failed move
            // from 2 to 5 calls moveItem(5, 2) to undo it locally.
            owner.owner.storiesAdapter.moveItem(sortedFrom, sortedTo);
        }
    }
}
