/*
 * Deletes one reading list and reports the outcome through result runnables posted with
 * ThreadUtils. A list whose id marks it as created offline is cleared locally: its queued create,
 * story-addition and story-removal actions, its stored copy and its stored stories. Any other list
 * gets a DELETE request. A 200 status removes the stored copy; a connection error queues the
 * removal for a later sync and still removes the stored copy; other outcomes leave storage alone.
 * Each path that removes the stored list also calls notifyListRemoved.
 */
package wp.wattpad.readinglist;

import org.json.JSONObject;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.threading.ThreadUtils;

class RemoveReadingListTask implements Runnable {
    /**
     * May be null: every post of a result runnable is guarded by a null check, while the removal
     * work runs either way.
     */
    final ReadingListManager.RemoveListCallback callback;
    final ReadingList readingList;
    final ReadingListManager manager;

    RemoveReadingListTask(ReadingListManager manager, ReadingList readingList2, ReadingListManager.RemoveListCallback callback2) {
        this.manager = manager;
        this.readingList = readingList2;
        this.callback = callback2;
    }

    @Override
    public void run() {
        String listId = this.readingList.getId();
        Logger.i(ReadingListManager.TAG, "removeReadingList", LogCategory.OTHER, "Remove reading list with id " + listId);
        // lists created while offline were never sent to the server
        if (listId.startsWith("OfflineReadingList-")) {
            Logger.v(ReadingListManager.TAG, "removeReadingList", LogCategory.OTHER, "Found reading list and now removing it");
            this.manager.removeOfflineActions(listId, OfflineDbActions.ActionType.READING_LIST_CREATE);
            this.manager.removeOfflineActions(listId, OfflineDbActions.ActionType.STORY_ADDITION);
            this.manager.removeOfflineActions(listId, OfflineDbActions.ActionType.STORY_REMOVAL);
            this.manager.removeStoredReadingList(this.readingList);
            this.manager.removeListStories(listId);
            if (this.callback != null) {
                ThreadUtils.post(new OfflineListRemoved(this));
            }
            // notifyListRemoved runs after the result is posted, and it runs even when there is no
            // callback.
            this.manager.notifyListRemoved(this.readingList.getId());
            return;
        }
        String url = UrlManager.getListByIdUrl(listId);
        Logger.v(ReadingListManager.TAG, "removeReadingList", LogCategory.OTHER, "Removing reading list from server with url " + url);
        try {
            JSONObject data = (JSONObject) this.manager.connectionUtils.executeRequest(url, null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
            // A null reply leaves the stored list in place and posts RemoveListNoResponse.
            if (data == null) {
                if (this.callback != null) {
                    ThreadUtils.post(new RemoveListNoResponse(this));
                }
            } else {
                Logger.v(ReadingListManager.TAG, LogCategory.OTHER, "removeReadingList() JSON = " + data.toString());
                // The status code comes from a ServerResponse built over the reply as an
                // inner-class instance of the manager. Any status other than 200 keeps the stored
                // list and posts RemoveListFailure.
                if (this.manager.new ServerResponse(data).getStatusCode() == 200) {
                    this.manager.removeStoredReadingList(this.readingList);
                    if (this.callback != null) {
                        ThreadUtils.post(new RemoveListSuccess(this));
                    }
                    this.manager.notifyListRemoved(this.readingList.getId());
                } else if (this.callback != null) {
                    ThreadUtils.post(new RemoveListFailure(this));
                }
            }
        } catch (ConnectionUtilsException e) {
            // A connection error is taken to mean offline. The removal is queued with
            // addOfflineListRemoval, the list is removed locally at once, and RemoveListQueued is
            // posted instead of a success.
            Logger.w(ReadingListManager.TAG, "removeReadingList", LogCategory.NETWORK, "Appears to be offline so adding to offline reading list removal");
            this.manager.addOfflineListRemoval(listId);
            this.manager.removeStoredReadingList(this.readingList);
            if (this.callback != null) {
                ThreadUtils.post(new RemoveListQueued(this));
            }
            this.manager.notifyListRemoved(this.readingList.getId());
        } catch (Exception e2) {
            Logger.e(ReadingListManager.TAG, "removeReadingList", LogCategory.OTHER, "Generic exception caught " + e2.getMessage());
            if (this.callback != null) {
                ThreadUtils.post(new RemoveListError(this));
            }
        }
    }
}
