package wp.wattpad.onboarding;

import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.onboarding.model.OnBoardingSession;

/**
 * Once the daily update story is downloaded it joins the chosen stories, and onboarding finishes;
 * without it onboarding finishes with the chosen stories alone.
 */
class DailyUpdateDownloadListener implements BaseStoryService.StoryListener<Story> {
    final OnBoardingSession session;

    DailyUpdateDownloadListener(OnBoardingSession session) {
        this.session = session;
    }

    @Override
    public void onStory(Story story) {
        session.getSelectedStories().add(story);
        OnBoardingUtils.finishOnboarding(session);
    }

    @Override
    public void onStoryError(String storyId, String message) {
        OnBoardingUtils.finishOnboarding(session);
    }
}
