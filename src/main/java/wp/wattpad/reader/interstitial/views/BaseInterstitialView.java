package wp.wattpad.reader.interstitial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.reader.interstitial.InterstitialManager;
import wp.wattpad.reader.interstitial.model.AuthorInterstitial;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.EndOfStoryInterstitial;
import wp.wattpad.reader.interstitial.model.PromotedInterstitial;
import wp.wattpad.reader.interstitial.model.StoryListInterstitial;
import wp.wattpad.reader.interstitial.model.SubscriptionInterstitial;
import wp.wattpad.reader.interstitial.model.UserListInterstitial;
import wp.wattpad.reader.interstitial.video.models.VideoAdInterstitial;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * Shows an interstitial between two parts: its title (the writer's page instead on a writer's
 * page), then one row per story (its title, a tap opens its details) or per user (the username);
 * or a promoted story, a subscription prompt or the end-of-story share panel. A tap on it is told
 * to the reader callback, which counts the click (InterstitialManager.trackClick).
 */
public class BaseInterstitialView extends LinearLayout {

    /** Told when the reader taps something on the interstitial. */
    public interface ReaderCallback {
        void onInterstitialClicked();
    }

    private BaseInterstitial interstitial;

    private final ReaderCallback readerCallback = () -> InterstitialManager.getInstance().trackClick(interstitial.getImpressionId());
    private boolean displayed;

    public BaseInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ReaderCallback getReaderCallback() {
        return readerCallback;
    }

    public BaseInterstitial getInterstitial() {
        return interstitial;
    }

    public void bind(BaseInterstitial interstitial) {
        this.interstitial = interstitial;
        removeAllViews();
        if (interstitial instanceof StoryListInterstitial) {
            // The writer's page has no title: the writer, to follow, heads their stories.
            if (interstitial instanceof EndOfStoryInterstitial) {
                addView(new EndOfStoryShareInterstitialView(this, (EndOfStoryInterstitial) interstitial));
                return;
            }
            if (interstitial instanceof AuthorInterstitial) {
                addView(new FullPageAuthorInterstitialView(this, (AuthorInterstitial) interstitial));
            } else {
                addRow(((StoryListInterstitial) interstitial).getTitle());
            }
            synchronized (interstitial.getItems()) {
                for (StoryListInterstitial.StoryItem story : ((StoryListInterstitial) interstitial).getItems()) {
                    addRow(story.getTitle()).setOnClickListener(v -> openStory((StoryListInterstitial) interstitial, story));
                }
            }
        } else if (interstitial instanceof UserListInterstitial) {
            addRow(((UserListInterstitial) interstitial).getTitle());
            synchronized (interstitial.getItems()) {
                for (UserListInterstitial.UserItem user : ((UserListInterstitial) interstitial).getItems()) {
                    addRow(user.getUsername());
                }
            }
        } else if (interstitial instanceof PromotedInterstitial) {
            addView(new StoryTemplateInterstitialView(this, (PromotedInterstitial) interstitial));
        } else if (interstitial instanceof SubscriptionInterstitial) {
            addView(new SubscriptionInterstitialView(this));
        } else if (interstitial instanceof VideoAdInterstitial) {
            AppState.getAppComponent().videoAdManager().showAd(null);
        }
    }

    private TextView addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        addView(row);
        return row;
    }

    /**
     * A tap on a story of the list, as on the share panel's story (StoryItemClickListener): the
     * click is counted and logged, and the story's details open. Ignored without a story read.
     */
    private void openStory(StoryListInterstitial interstitial, StoryListInterstitial.StoryItem story) {
        Story currentStory = getContext() instanceof ReaderActivity ? ((ReaderActivity) getContext()).getStory() : null;
        if (currentStory == null) {
            return;
        }
        readerCallback.onInterstitialClicked();
        AnalyticsManager.getInstance().sendEvent("interstitial", "story", null, "click",
                new KeyValuePair("interstitial_type", interstitial.getType().getLabel()),
                new KeyValuePair("current_storyid", currentStory.getId()), new KeyValuePair("storyid", story.getId()));
        getContext().startActivity(StoryInfoIntentBuilder.forStory(getContext(), story.getId()).build());
    }

    /** Names the part that the interstitial leads to. */
    public void setInterstitialTitle(String title) {
        setContentDescription(title);
    }

    /** The interstitial came on screen. */
    public void onDisplayed() {
        displayed = true;
    }

    /** The interstitial went off screen. */
    public void onHidden() {
        displayed = false;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    /** A touch on the reading mode: the interstitial's own rows take their taps, so none here. */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }
}
