package wp.wattpad.create.ui;

import android.view.View;

import wp.wattpad.create.ui.activities.CreateStoryTagsActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * Opens the tags screen again from the tag limit snackbar, so the writer picks which tags to keep.
 */
class EditTagsClickListener implements View.OnClickListener {
    final StorySettingsResultHandler handler;
    final WattpadActivity activity;
    final MyStory story;

    EditTagsClickListener(StorySettingsResultHandler handler, WattpadActivity activity, MyStory story) {
        this.handler = handler;
        this.activity = activity;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(CreateStoryTagsActivity.newIntent(activity, story), 3);
    }
}
