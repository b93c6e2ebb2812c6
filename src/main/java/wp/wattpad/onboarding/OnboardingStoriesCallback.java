/*
 * Network callback that casts a success result to the multi-story result and passes its stories
 * and next URL to the listener on the UI thread. A failure goes the same way, and both calls carry
 * the user id given at construction.
 */
package wp.wattpad.onboarding;

import wp.wattpad.requests.MultiStoriesNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Hands the downloaded onboarding stories, or the failure, to the listener on the UI thread.
 */
class OnboardingStoriesCallback implements NetworkRequestCallback {
    final OnBoardingUtils.OnboardingStoriesListener listener;
    final String forUserId;

    OnboardingStoriesCallback(OnBoardingUtils.OnboardingStoriesListener listener, String forUserId) {
        this.listener = listener;
        this.forUserId = forUserId;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast expects a StoriesResult, and any other result type throws here before the
        // listener is reached.
        MultiStoriesNetworkRequest.StoriesResult stories = (MultiStoriesNetworkRequest.StoriesResult) result;
        ThreadUtils.runOnUiThread(() -> listener.onStoriesLoaded(forUserId, stories.getStories(), stories.getNextUrl()));
    }

    @Override
    public void onFailure(Object error) {
        ThreadUtils.runOnUiThread(() -> listener.onError(forUserId));
    }
}
