/*
 * When the tag limit snackbar is dismissed, for whatever reason, tells the story fragment that its
 * tags changed.
 */
package wp.wattpad.create.ui;

import com.google.android.material.snackbar.Snackbar;

import wp.wattpad.create.ui.dialogs.CreateStoryFragment;

/**
 * Shows the cut tag list once the tag limit snackbar goes away.
 */
class TagLimitSnackbarCallback extends Snackbar.Callback {
    final StorySettingsResultHandler handler;
    final CreateStoryFragment fragment;

    TagLimitSnackbarCallback(StorySettingsResultHandler handler, CreateStoryFragment fragment) {
        this.handler = handler;
        this.fragment = fragment;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        // With no fragment there is nothing to refresh, so the dismissal does nothing.
        if (fragment != null) {
            fragment.onTagsUpdated();
        }
    }
}
