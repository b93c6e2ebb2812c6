/*
 * Starts the download of a reading list's stories according to the download type. SKELETON or BOTH
 * fetch skeleton pages through the manager directly, and COMPLETE or BOTH queue a full-field
 * download on the manager's executor. The manager is prepared and its download state is checked
 * before any request is built. Both branches build the list-stories URL with a page limit of 20
 * and differ only in the fields they request.
 */
package wp.wattpad.readinglist;

import java.util.HashMap;
import java.util.Map;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class StoryDownloadTask implements Runnable {
    final ReadingListManager.StoriesDownloadListener callback;
    final ReadingListManager.DownloadType downloadType;
    final String listId;
    final ReadingListManager manager;

    StoryDownloadTask(ReadingListManager readingListManager, String str, ReadingListManager.DownloadType type, ReadingListManager.StoriesDownloadListener listener) {
        this.manager = readingListManager;
        this.listId = str;
        this.downloadType = type;
        this.callback = listener;
    }

    @Override
    public void run() {
        Map map;
        this.manager.prepareDownload();
        this.manager.checkDownloadState();
        Logger.info(ReadingListManager.TAG, "downloadStoriesInReadingList", LogCategory.OTHER, "Downloading stories from reading list with id" + this.listId + ", and download type " + this.downloadType);
        HashMap hashMap = new HashMap();
        // For BOTH, this skeleton pass is started first, and the complete download is queued only
        // after it.
        if (this.downloadType == ReadingListManager.DownloadType.SKELETON || this.downloadType == ReadingListManager.DownloadType.BOTH) {
            hashMap.put("fields", "nextUrl,stories(id,title,voteCount,readCount,numParts,categories,description,user,cover,modifyDate,tags)");
            hashMap.put("limit", String.valueOf(20));
            String skeletonsUrl = UrlUtils.addQueryParams(UrlManager.getListStoriesUrl(this.listId), hashMap);
            Logger.info(ReadingListManager.TAG, "downloadStoriesInReadingList", LogCategory.OTHER, "downloading skeletons with url " + skeletonsUrl);
            ReadingListManager readingListManager = this.manager;
            map = hashMap;
            // BOTH passes 200 here and SKELETON alone passes 20, the same as the page limit. The
            // two trailing flags are both true.
            readingListManager.downloadStoriesFromUrl(skeletonsUrl, this.callback, this.downloadType == ReadingListManager.DownloadType.BOTH ? 200 : 20, true, true);
        } else {
            map = hashMap;
        }
        if (this.downloadType == ReadingListManager.DownloadType.COMPLETE || this.downloadType == ReadingListManager.DownloadType.BOTH) {
            // Starts from an empty map, so only the full field set and the limit end up in the
            // complete URL.
            map.clear();
            map.put("fields", "nextUrl,stories(id,title,length,createDate,modifyDate,voteCount,readCount,commentCount,promoted,sponsor,language,user,description,cover,highlight_colour,completed,categories,numParts,readingPosition,deleted,dateAdded,lastPublishedPart(createDate),tags,copyright,rating,story_text_url(text),,parts(id,title,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length,voted,deleted,text_url(text),dedication,lockedContent))");
            map.put("limit", String.valueOf(20));
            // Queued on the manager's executor instead of running on this thread.
            this.manager.executor.execute(new CompleteStoriesDownloadRunnable(this, UrlUtils.addQueryParams(UrlManager.getListStoriesUrl(this.listId), map)));
        }
    }
}
