/*
 * Keeps the published-stories row of one's own About tab current as MyWorksManager reports a
 * finished sync or an added, updated or removed story; AboutFragment registers it only for its own
 * profile. Each callback does nothing while the fragment's adapter is null.
 */
package wp.wattpad.profile;

import java.util.Collections;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.profile.models.ProfileSection;

class AboutPublishListener implements MyWorksManager.SyncListener {

    final AboutFragment fragment;

    AboutPublishListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onSyncFinished() {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.refreshItemsByUsername("published_stories_id");
        }
    }

    @Override
    public void onStoryAdded(MyStory story) {
        if (this.fragment.adapter != null) {
            // An existing stories row is refreshed. Otherwise a new one carrying the user's
            // published story count is inserted at position 1, just after the first row, or at
            // position 0 when the list is empty.
            if (this.fragment.adapter.containsUsername("published_stories_id")) {
                this.fragment.adapter.refreshItemsByUsername("published_stories_id");
            } else {
                this.fragment.adapter.insertItems(this.fragment.adapter.getItemCount() > 0 ? 1 : 0, Collections.singletonList(new ProfileSection(this.fragment.user, ProfileSection.SectionType.STORIES, "published_stories_id", null, this.fragment.user.getNumStoriesPublished())));
            }
        }
    }

    @Override
    public void onStoryUpdated(MyStory story) {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.refreshItemsByUsername("published_stories_id");
        }
    }

    @Override
    public void onStoryRemoved(MyStory story) {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.refreshItemsByUsername("published_stories_id");
        }
    }
}
