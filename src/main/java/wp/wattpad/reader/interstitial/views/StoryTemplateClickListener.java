/*
 * Handles taps on a promoted story template interstitial and picks one target in priority order.
 * First comes the image click URL as an internal deep link, then the promoted story's info screen,
 * then the button click URL. The image and cover paths also send an analytics event. A click is
 * tracked by impression id whenever the template's story is promoted, whichever path ran.
 */
package wp.wattpad.reader.interstitial.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.analytics.AnalyticsManager;

class StoryTemplateClickListener
    implements android.view.View.OnClickListener
{

    final StoryTemplateInterstitialView interstitialView;
    final wp.wattpad.reader.interstitial.model.PromotedInterstitial storyTemplate;
    final Story currentStory;

    StoryTemplateClickListener(StoryTemplateInterstitialView interstitialView, wp.wattpad.reader.interstitial.model.PromotedInterstitial storyTemplate, Story currentStory)
    {
        this.interstitialView = interstitialView;
        this.storyTemplate = storyTemplate;
        this.currentStory = currentStory;
    }

    @Override
    public void onClick(View view)
    {
        // The reader callback fires before any branch, so every tap is reported even when no
        // target exists.
        interstitialView.getReaderCallback().onInterstitialClicked();
        if (!TextUtils.isEmpty(storyTemplate.getImageClickUrl()))
        {
            AppState.getAppComponent().deepLinkManager().launchInternalLinkUri(interstitialView.getContext(), storyTemplate.getImageClickUrl(), new StoryTemplateImageLinkCallback(this));
            // The event's storyid comes from the view's interstitial cast to PromotedInterstitial,
            // campaignid is that interstitial's ad id, and current_storyid is the id of
            // currentStory.
            AnalyticsManager.getInstance().sendEvent("interstitial", "promoted_story", "image", "click", new wp.wattpad.models.KeyValuePair[] {
                new wp.wattpad.models.KeyValuePair("interstitial_type", interstitialView.getInterstitial().getType().getLabel()), new wp.wattpad.models.KeyValuePair("current_storyid", currentStory.getId()), new wp.wattpad.models.KeyValuePair("storyid", ((wp.wattpad.reader.interstitial.model.PromotedInterstitial)interstitialView.getInterstitial()).getStory().getId()), new wp.wattpad.models.KeyValuePair("campaignid", interstitialView.getInterstitial().getAdId())
            });
        } else
        {
            // The cover path needs a non-empty story id. For example, a template whose story has
            // an empty id falls through to the button URL check.
            if (storyTemplate.getStory() != null && !TextUtils.isEmpty(storyTemplate.getStory().getId()))
            {
                Context context = interstitialView.getContext();
                if (context != null)
                {
                    context.startActivity(wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder.forStory(context, storyTemplate.getStory().getId()).build());
                }
                AnalyticsManager.getInstance().sendEvent("interstitial", "promoted_story", "cover", "click", new wp.wattpad.models.KeyValuePair[] {
                    new wp.wattpad.models.KeyValuePair("interstitial_type", interstitialView.getInterstitial().getType().getLabel()), new wp.wattpad.models.KeyValuePair("current_storyid", currentStory.getId()), new wp.wattpad.models.KeyValuePair("storyid", ((wp.wattpad.reader.interstitial.model.PromotedInterstitial)interstitialView.getInterstitial()).getStory().getId()), new wp.wattpad.models.KeyValuePair("campaignid", interstitialView.getInterstitial().getAdId())
                });
            } else
            if (!TextUtils.isEmpty(storyTemplate.getButtonClickUrl()))
            {
                // The button path sends no analytics event here, unlike the image and cover paths.
                AppState.getAppComponent().deepLinkManager().launchInternalLinkUri(interstitialView.getContext(), storyTemplate.getButtonClickUrl(), new StoryTemplateButtonLinkCallback(this));
            }
        }
        // This check does not depend on which branch ran, so a tap that matched no target is still
        // tracked when the story is promoted.
        if (storyTemplate.getStory() != null && storyTemplate.getStory().isPromoted())
        {
            wp.wattpad.reader.interstitial.InterstitialManager.getInstance().trackClick(storyTemplate.getImpressionId());
        }
    }
}
