/*
 * Runs one archive request for a list of story ids and applies the outcome locally. It sends the
 * ids to the server as a POST. When there is no connection, it archives the known stories locally,
 * records each id as a pending addition, and reports success. Other connection failures go to the
 * callback as an error. When the server answers, ArchiveManager's ResultParser splits the ids into
 * successes and failures; local archiving and an ADDED event follow any success, and an error
 * follows any failure.
 */
package wp.wattpad.archive;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.exceptions.NoConnectionException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

class ArchiveStoriesTask implements Runnable {
    /**
     * The manager whose list, parser and events this task uses.
     */
    final ArchiveManager manager;
    final List<String> storyIds;
    final StoryCollectionEvents.Callback callback;

    ArchiveStoriesTask(ArchiveManager manager, List<String> storyIds, StoryCollectionEvents.Callback callback) {
        this.manager = manager;
        this.storyIds = storyIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Login is checked when the task runs, not when it is queued. A logout in between turns
        // the task into a no-op, and so does a null or empty list; the callback is not called in
        // either case.
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        if (userName == null || "null".equals(userName)) {
            Logger.warn(ArchiveManager.TAG, LogCategory.OTHER, "We are trying to hit the server in archiveStories, but the user is logged out. Doing nothing.");
        } else if (this.storyIds == null || this.storyIds.isEmpty()) {
        } else {
            Logger.verbose(ArchiveManager.TAG, LogCategory.OTHER, "archiveStories() " + this.storyIds.size());
            // The joined ids go both into the URL path and into the "stories" form parameter. For
            // example, [a, b] gives ".../a,b" with stories=a,b.
            String join = TextUtils.join(",", this.storyIds);
            String userArchiveUrl = UrlManager.getUserArchiveUrl(userName);
            String requestUrl = userArchiveUrl + "/" + join;
            Logger.verbose(ArchiveManager.TAG, LogCategory.OTHER, "archiveStories() url " + requestUrl);
            List<RequestParameter> arrayList = new ArrayList<>();
            arrayList.add(new RequestParameter("stories", join));
            JSONObject response;
            try {
                response = (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(requestUrl, arrayList, HttpMethod.POST, ResponseType.JSON_OBJECT);
            } catch (NoConnectionException exception) {
                // Without a connection the stories are archived locally and the additions are recorded.
                Logger.warn(ArchiveManager.TAG, LogCategory.OTHER, "Connection exception " + exception.getMessage() + " adding to offline addition");
                // Ids the story service cannot find are left out of the local archive, but they
                // are still recorded as additions below.
                List<Story> offlineStories = new ArrayList<>();
                for (String storyId : this.storyIds) {
                    Story story = AppState.getAppComponent().storyService().getStoryById(storyId);
                    if (story != null) {
                        offlineStories.add(story);
                    }
                }
                ArchiveManager.archiveLocally(this.manager, offlineStories);
                for (String storyId : this.storyIds) {
                    this.manager.recordStoryAddition(storyId, "1338");
                }
                if (this.callback != null) {
                    this.callback.onValue(null);
                }
                this.manager.dispatchEvent(StoryCollectionEvents.Action.ADDED, offlineStories);
                return;
            } catch (ConnectionUtilsException exception) {
                // A server-side error shows the server's own message. Any other failure shows the
                // string resource for archiving errors.
                String errorMessage = exception instanceof ServerSideErrorException
                        ? ((ServerSideErrorException) exception).getServerError().getErrorMessage()
                        : AppState.getContext().getString(R.string.error_archiving_stories);
                if (this.callback != null) {
                    this.callback.onError(errorMessage);
                }
                Logger.error(ArchiveManager.TAG, LogCategory.OTHER, exception.getMessage());
                return;
            }
            Logger.verbose(ArchiveManager.TAG, LogCategory.OTHER, "archiveStories() response " + response.toString());
            ArchiveManager.ResultParser.ParseResult parse = this.manager.resultParser.parse(response, this.storyIds);
            // Once any id succeeds, every requested story that is known locally is archived
            // locally. The ADDED event below lists only the stories the server confirmed.
            if (parse.getSuccessIds().size() > 0) {
                List<Story> archivedStories = new ArrayList<>();
                for (String storyId : this.storyIds) {
                    Story story = AppState.getAppComponent().storyService().getStoryById(storyId);
                    if (story != null) {
                        archivedStories.add(story);
                    }
                }
                ArchiveManager.archiveLocally(this.manager, archivedStories);
                if (this.callback != null) {
                    this.callback.onValue(null);
                }
                List<Story> addedStories = new ArrayList<>();
                for (String storyId : parse.getSuccessIds()) {
                    Story story = AppState.getAppComponent().storyService().getStoryById(storyId);
                    if (story != null) {
                        addedStories.add(story);
                    }
                }
                this.manager.dispatchEvent(StoryCollectionEvents.Action.ADDED, addedStories);
            }
            // Independent of the success branch, so a mixed result calls onValue and then onError.
            if (parse.getFailedIds().size() > 0 && this.callback != null) {
                this.callback.onError(parse.getMessage());
            }
        }
    }
}
