package wp.wattpad.discover.storyinfo;

import wp.wattpad.discover.storyinfo.views.AddStoryDialogFragment;

/**
 * Fills the injected fields of the story details screens; made by the app component's
 * plus(StoryInfoModule).
 */
public interface StoryInfoComponent {
    void inject(AddStoryDialogFragment.AddStoryDialog dialog);
}
