/*
 * Handles the network answer for extra interstitial content of one type. On success it parses the
 * JSON and clears the promoted flag on every parsed item. It then appends the items to the list of
 * the existing content object when the parsed class matches the type. On failure it only logs the
 * type name. Both paths end with exactly one onLoadFinished call, so the waiting caller is
 * released either way.
 */
package wp.wattpad.reader.interstitial;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.StoryListInterstitial;
import wp.wattpad.reader.interstitial.model.UserListInterstitial;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class InterstitialLoadCallback implements NetworkRequestCallback {

    final InterstitialManager.LoadCallback callback;
    final BaseInterstitial.Type type;
    final BaseInterstitial content;
    final String typeName;

    InterstitialLoadCallback(InterstitialManager.LoadCallback callback, BaseInterstitial.Type type, BaseInterstitial content, String typeName) {
        this.callback = callback;
        this.type = type;
        this.content = content;
        this.typeName = typeName;
    }

    @Override
    public void onSuccess(Object responseData) {
        // The response must be a JSONObject; anything else throws a ClassCastException before the
        // finish callback.
        JSONObject data = (JSONObject) responseData;
        Logger.log(InterstitialManager.LOG_TAG, "onSuccess()", LogCategory.MANAGER, "Successfully received house supplemental content from Fablehouse");

        switch (type) {
            case RECOMMENDED_USERS:
                // content must be a UserListInterstitial for this type, or this cast throws.
                UserListInterstitial userContent = (UserListInterstitial) content;
                BaseInterstitial loadedInterestingPeople = parseInterstitial(data);

                // A null parse result or one of another class is skipped silently, and
                // onLoadFinished still runs.
                if (loadedInterestingPeople instanceof UserListInterstitial) {
                    UserListInterstitial userStore = (UserListInterstitial) loadedInterestingPeople;
                    // Items are appended after the existing ones with no duplicate check.
                    userContent.getItems().addAll(userStore.getItems());
                }

                break;
            case RECOMMENDED_STORIES:
                StoryListInterstitial storyContent = (StoryListInterstitial) content;
                BaseInterstitial loadedInterestingStories = parseInterstitial(data);

                if (loadedInterestingStories instanceof StoryListInterstitial) {
                    StoryListInterstitial storyStore = (StoryListInterstitial) loadedInterestingStories;
                    storyContent.getItems().addAll(storyStore.getItems());
                }

                break;
            // Types other than the two recommended lists ignore the response and only finish.
            default:
                break;
        }

        this.callback.onLoadFinished();

    }

    @Override
    public void onFailure(Object errorData) {
        Logger.warn(InterstitialManager.LOG_TAG, "onFailure()", LogCategory.MANAGER, "Failed to get interstitials by type: " + this.typeName);
        this.callback.onLoadFinished();
    }

    private BaseInterstitial parseInterstitial(JSONObject data) {
        // The parse gets null as its second argument.
        BaseInterstitial parsedInterstitial = InterstitialManager.parseInterstitial(data, null);
        if (parsedInterstitial != null) {
            // A parsed interstitial with a null item list is returned as is.
            if (parsedInterstitial.getItems() != null) {
                for (final BaseInterstitial.Item parsedItem : parsedInterstitial.getItems()) {
                    parsedItem.setPromoted(false);
                }
            }
        }
        return parsedInterstitial;
    }
}
