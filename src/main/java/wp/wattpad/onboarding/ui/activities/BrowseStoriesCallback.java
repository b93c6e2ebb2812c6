/*
 * Receives the result of loading onboarding stories for the browse activity. On success it hides
 * the loading view and shows a carousel whose item clicks open story details through the activity.
 * On error it hides the header, subheader and loading view and shows the message in a long
 * snackbar.
 */
package wp.wattpad.onboarding.ui.activities;

import android.content.Intent;
import android.view.View;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.onboarding.OnBoardingUtils;
import wp.wattpad.onboarding.ui.adapters.StoryCarouselAdapter;
import wp.wattpad.util.SnackbarUtils;

class BrowseStoriesCallback implements OnBoardingUtils.OnboardingStoriesListener {

    final OnBoardingBrowseStoriesActivity activity;

    BrowseStoriesCallback(OnBoardingBrowseStoriesActivity group) {
        this.activity = group;
    }

    @Override
    public void onStoriesLoaded(String category, List<Story> stories, String subcategory) {
        activity.loadingView.setVisibility(View.GONE);
        activity.storiesCarousel.setVisibility(View.VISIBLE);

        // A new adapter is built for each load, and the adapter copies the list, so later changes
        // to stories don't reach the carousel.
        StoryCarouselAdapter adapter = new StoryCarouselAdapter(stories, intent -> openStoryDetails(intent));
        activity.storiesCarousel.setAdapter(adapter);
    }

    private void openStoryDetails(Intent intent) {
        activity.launchIntent(intent, "story_details");
    }

    @Override
    public void onError(String message) {
        activity.headerView.setVisibility(View.GONE);
        activity.subheaderView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);

        SnackbarUtils.showLongSnackbar(activity.findView(android.R.id.content), message);
    }
}
