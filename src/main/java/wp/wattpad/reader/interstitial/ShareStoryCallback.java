/*
 * Handles recommended stories for the share-story interstitial. On success it looks up the
 * interstitial stored under sectionKey in the manager's interstitials map. If that entry is an
 * EndOfStoryInterstitial, it receives the JSON. A failure is only logged.
 */
package wp.wattpad.reader.interstitial;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.EndOfStoryInterstitial;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class ShareStoryCallback implements NetworkRequestCallback {

    final InterstitialManager parent;
    final String sectionKey;

    ShareStoryCallback(InterstitialManager parent, String sectionKey) {
        this.parent = parent;
        this.sectionKey = sectionKey;
    }

    @Override
    public void onSuccess(Object responseData) {
        // The response must be a JSONObject, or this cast throws.
        JSONObject stories = (JSONObject) responseData;


        // The entry is read when the response arrives. A missing key or an entry of another class
        // drops the stories without a log.
        BaseInterstitial interstitialSection = parent.interstitials.get(sectionKey);
        if (interstitialSection instanceof EndOfStoryInterstitial) {
            ((EndOfStoryInterstitial) interstitialSection).loadStories(stories);
        }
    }

    @Override
    public void onFailure(Object errorData) {
        Logger.warn(InterstitialManager.LOG_TAG, LogCategory.NETWORK, "Failed to retrieve recommended stories for share story interstitial");
    }

}
