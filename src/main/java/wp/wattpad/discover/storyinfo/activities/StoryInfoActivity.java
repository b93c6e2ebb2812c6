package wp.wattpad.discover.storyinfo.activities;

import wp.wattpad.ui.activities.base.WattpadActivity;

/**
 * The details of one or more stories, opened through {@link StoryInfoIntentBuilder} (the
 * "sia_story_ids" list and the "sia_initial_position" in it). The screen itself comes with its
 * part.
 */
public class StoryInfoActivity extends WattpadActivity {
}
