/*
 * Receives the outcome of a story page load for the subpage activity and updates its views,
 * adapter and analytics. The subscription's Disposable is stored on the activity when subscribed.
 * A successful result is a pair of stories and the next page URL; an analytics event is sent
 * first, then the stories are appended to the adapter. An error shows the full error view when
 * nothing has been loaded yet, and otherwise a snackbar that stops further paging.
 */
package wp.wattpad.discover.home.subpage.ui;

import android.view.View;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.Pair;

import okhttp3.HttpUrl;

import wp.wattpad.models.EventParameter;
import wp.wattpad.ui.adapters.BaseStoryAdapter;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.analytics.AnalyticsManager;

class StoriesObserver
    implements SingleObserver
{

    StoriesObserver(DiscoverStorySubpageActivity discoverstorysubpageactivity)
    {
        activity = discoverstorysubpageactivity;
    }

    @Override
    public void onSuccess(Object o)
    {
        // The untyped Single result is cast to the pair the fetch returns.
        showStories((Pair)o);
    }

    @Override
    public void onError(Throwable throwable)
    {
        activity.loadingSpinner.setVisibility(View.GONE);
        // An empty adapter means the first page failed, so the retry view is shown; when a later
        // page fails, the stories already loaded stay visible instead.
        if(activity.storiesAdapter.getItemCount() == 0)
        {
            activity.errorText.setText(throwable.getMessage());
            activity.retryButton.setEnabled(true);
            activity.errorView.setVisibility(View.VISIBLE);
        } else
        {
            SnackbarUtils.showSnackbar(activity.getContentView(), throwable.getMessage());
            // Turning off hasMore stops the adapter from asking for more pages after a failed
            // load.
            activity.storiesAdapter.setHasMore(false);
            activity.storiesAdapter.setLoading(false);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable)
    {
        activity.storiesDisposable = disposable;
    }

    public void showStories(Pair<List<BaseStoryAdapter.StoryItem>, HttpUrl> result)
    {
        activity.loadingSpinner.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
        activity.storiesAdapter.setLoading(false);
        // Paging continues only while the loader still reports more pages.
        activity.storiesAdapter.setHasMore(activity.storyLoader.hasMore());
        // Analytics are sent only when the activity has module info; the stories are added either
        // way.
        if(activity.moduleInfo != null)
        {
            StringBuilder stringbuilder = new StringBuilder();
            for(BaseStoryAdapter.StoryItem item : result.getFirst())
            {
                stringbuilder.append(item.getId()).append("|");
            }
            if(stringbuilder.length() > 0)
                stringbuilder.deleteCharAt(stringbuilder.length() - 1);
            // This check runs before addStories, so a zero count marks the first page. The first
            // page sends a "view" event, only if trackInitialView is set, with the item type and
            // id; later pages send a "more" event without them.
            if(activity.storiesAdapter.getItemCount() == 0)
            {
                if(activity.trackInitialView)
                    AnalyticsManager.getInstance().sendEvent("module_expanded", null, null, "view", new EventParameter[] {
                        new EventParameter("module_type", activity.moduleInfo.getModuleType()), new EventParameter("content_type", activity.moduleInfo.getContentType()), new EventParameter("contentids", stringbuilder.toString()), new EventParameter("content_count", result.getFirst().size()), new EventParameter("item_type", activity.moduleInfo.getItemType()), new EventParameter("itemid", activity.moduleInfo.getItemId())
                    });
            } else
            {
                AnalyticsManager.getInstance().sendEvent("module_expanded", null, null, "more", new EventParameter[] {
                    new EventParameter("module_type", activity.moduleInfo.getModuleType()), new EventParameter("content_type", activity.moduleInfo.getContentType()), new EventParameter("contentids", stringbuilder.toString()), new EventParameter("content_count", result.getFirst().size())
                });
            }
        }
        // Stories are appended after the events, so the count check above sees the state from
        // before this page.
        activity.storiesAdapter.addStories(result.getFirst());
    }

    final DiscoverStorySubpageActivity activity;
}
