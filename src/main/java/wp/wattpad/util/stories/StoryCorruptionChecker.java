/*
 * Checks whether a library story's part data looks corrupted, either against the server or by part
 * numbering. hasServerMismatch runs only when the device is online, the story is in the library,
 * and the fixed version string or an entry in the app's version history falls in the inclusive
 * 4.19.0–4.19.10 window. It then fetches a trimmed server copy and compares parts with the passed
 * story when counts agree, and otherwise with the database and then the cache. Findings are
 * collected into compareStatus and written as one fatal log entry. hasCorruptedPartNumbers works
 * locally, checking that each part's number equals its list index.
 */
package wp.wattpad.util.stories;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.util.AppVersionUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.stream.StoryStreamParser;

public class StoryCorruptionChecker {
    private static final String logTag = "book";
    /**
     * Both bounds are converted once, when the class loads, and isVersionInRange treats them as
     * inclusive.
     */
    private static final int maxVersion = UiHelper.versionToInt("4.19.10");
    private static final int minVersion = UiHelper.versionToInt("4.19.0");

    /**
     * Compares the parts of the given story with the server copy, the database and the cache.
     * Only runs when an affected app version was installed. Logs and returns true on a mismatch.
     */
    public static boolean hasServerMismatch(Story story) {
        boolean didErrorCompare = false;
        // Offline or non-library stories return false before any version check or network call.
        if (!NetworkUtils.getInstance().isConnected() || !AppState.getAppComponent().myLibraryManager().isStoryInLibrary(story.getId())) {
            return false;
        }
        // The fixed version is tested first. The history is walked only when that test fails, and
        // the walk stops at the first in-range entry.
        boolean isAffectedVersionFound = isVersionInRange("7.12.0.3");
        if (!isAffectedVersionFound) {
            Iterator<String> it = AppVersionUtils.getVersionHistory().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (isVersionInRange(it.next())) {
                    isAffectedVersionFound = true;
                    break;
                }
            }
        }
        if (!isAffectedVersionFound) {
            return false;
        }
        // The query limits the response to story id, title, numParts and each part's id and title,
        // with drafts set to 0 and include_deleted set to 1. Only ids and titles are therefore
        // available for comparison.
        Map<String, String> params = new HashMap<>();
        params.put("drafts", "0");
        params.put("include_deleted", "1");
        params.put("fields", "id,title,numParts,parts(id,title)");
        String storyUrl = UrlUtils.addQueryParams(UrlManager.getStoryDetailsUrl(story.getId()), params);
        String compareStatus;
        try {
            // A failed fetch or parse, or any exception outside the cache block, reaches the outer
            // catch and reports no mismatch.
            Story storyFromServer = (Story) AppState.getAppComponent().connectionUtils().fetch(storyUrl, new StoryStreamParser(null, true, BaseStory.StoryType.Story, storyUrl));
            compareStatus = "[StoryDataCompareWithServer] ";
            // With equal counts, parts are compared by index, and id and title differences are
            // counted separately, so both can append to the status. For example, 10 parts with the
            // ids at indices 3 and 4 swapped give "numIdsNotMatching: 2/10".
            if (storyFromServer.getParts().size() == story.getParts().size()) {
                int compareErrIdsNotMatching = 0;
                int compareErrTitlesNotMatching = 0;
                for (int i = 0; i < storyFromServer.getParts().size(); i++) {
                    Part serverPart = storyFromServer.getParts().get(i);
                    Part serviceStoryPart = story.getParts().get(i);
                    if (!serverPart.getId().equals(serviceStoryPart.getId())) {
                        compareErrIdsNotMatching++;
                    }
                    if (!serverPart.getTitle().equals(serviceStoryPart.getTitle())) {
                        compareErrTitlesNotMatching++;
                    }
                }
                if (compareErrIdsNotMatching > 0) {
                    didErrorCompare = true;
                    compareStatus = compareStatus + "5. ids from server != ids from service. numIdsNotMatching: " + compareErrIdsNotMatching + "/" + storyFromServer.getParts().size();
                }
                if (compareErrTitlesNotMatching > 0) {
                    didErrorCompare = true;
                    compareStatus = compareStatus + "6. TITLES from server != TITLES from service. numTitlesNotMatching: " + compareErrTitlesNotMatching + "/" + storyFromServer.getParts().size();
                }
            } else {
                // Compare the server parts with the parts stored in the database
                List<Part> partsInDb = PartRepository.getInstance().getStoryPartsByKey(story.getKey());
                // Lists of different sizes can't be compared by index, so a set of server ids is
                // used. The database is flagged only when more stored parts are unknown to the
                // server than known. For example, server 10 and db 12 with 9 known and 3 unknown:
                // 3 > 9 is false, so nothing is flagged.
                if (storyFromServer.getParts().size() != partsInDb.size()) {
                    Map<String, Integer> serverPartIds = new HashMap<>();
                    for (Part part : storyFromServer.getParts()) {
                        serverPartIds.put(part.getId(), 1);
                    }
                    int compareErrMatchingPartSize = 0;
                    int compareErrNotMatchingPartSize = 0;
                    for (Part inDbPart : partsInDb) {
                        if (serverPartIds.containsKey(inDbPart.getId())) {
                            compareErrMatchingPartSize++;
                        } else {
                            compareErrNotMatchingPartSize++;
                        }
                    }
                    if (compareErrNotMatchingPartSize > compareErrMatchingPartSize) {
                        didErrorCompare = true;
                        // This assignment replaces compareStatus instead of appending to it, and
                        // its second count is the passed story's part count.
                        compareStatus = "[StoryDataCompareWithServer] PartSize Mismatch getParts().size() " + storyFromServer.getParts().size() + " got " + story.getParts().size() + ">" + "PARTS TOO CORRUPT! ==>" + "(numMatching " + compareErrMatchingPartSize + "/" + storyFromServer.getParts().size() + ". numNotMatching: " + compareErrNotMatchingPartSize + "/" + storyFromServer.getParts().size() + ")";
                    }
                } else {
                    // With equal sizes, ids are compared by index and any single difference flags
                    // the database. For example, server [a,b,c] against db [a,c,b] gives
                    // numNotMatching 2 and numMatching 1.
                    int compareErrMatchingPartSize = 0;
                    int compareErrNotMatchingPartSize = 0;
                    for (int i = 0; i < storyFromServer.getParts().size(); i++) {
                        if (storyFromServer.getParts().get(i).getId().equals(partsInDb.get(i).getId())) {
                            compareErrMatchingPartSize++;
                        } else {
                            compareErrNotMatchingPartSize++;
                        }
                    }
                    if (compareErrNotMatchingPartSize > 0) {
                        didErrorCompare = true;
                        compareStatus = "[StoryDataCompareWithServer]  ==> The db does not match server. numNotMatching: " + compareErrNotMatchingPartSize + ", numMatching: " + compareErrMatchingPartSize;
                    }
                }
                // Compare the server parts with the cached parts
                try {
                    // The cache check repeats both database strategies but appends to
                    // compareStatus, so database and cache findings can share one message.
                    List<Part> partsInCache = PartRepository.getInstance().getPartsForStory(story.getId());
                    if (storyFromServer.getParts().size() != partsInCache.size()) {
                        Map<String, Integer> serverPartIds = new HashMap<>();
                        for (Part part : storyFromServer.getParts()) {
                            serverPartIds.put(part.getId(), 1);
                        }
                        int cacheMatchingPartSize = 0;
                        int cacheNotMatchingPartSize = 0;
                        for (Part inCachePart : partsInCache) {
                            if (serverPartIds.containsKey(inCachePart.getId())) {
                                cacheMatchingPartSize++;
                            } else {
                                cacheNotMatchingPartSize++;
                            }
                        }
                        if (cacheNotMatchingPartSize > cacheMatchingPartSize) {
                            didErrorCompare = true;
                            compareStatus = compareStatus + " ==> THE cache IS CORRUPTED. " + storyFromServer.getParts().size() + " != " + partsInCache.size() + "PARTS ARE TOO CORRUPT! ==>" + "(numMatching " + cacheMatchingPartSize + "/" + storyFromServer.getParts().size() + ". numNotMatching: " + cacheNotMatchingPartSize + "/" + storyFromServer.getParts().size() + ")";
                        }
                    } else {
                        int cacheMatchingPartSize = 0;
                        int cacheNotMatchingPartSize = 0;
                        for (int i = 0; i < storyFromServer.getParts().size(); i++) {
                            if (storyFromServer.getParts().get(i).getId().equals(partsInCache.get(i).getId())) {
                                cacheMatchingPartSize++;
                            } else {
                                cacheNotMatchingPartSize++;
                            }
                        }
                        if (cacheNotMatchingPartSize > 0) {
                            didErrorCompare = true;
                            compareStatus = compareStatus + " ==> The CACHE no match server. numNotMatching: " + cacheNotMatchingPartSize + ", numMatching: " + cacheMatchingPartSize;
                        }
                    }
                } catch (Exception e) {
                    // An exception while reading or comparing the cache returns the flag gathered
                    // so far and skips the logging step below.
                    return didErrorCompare;
                }
            }
        } catch (Exception e) {
            return false;
        }
        // Logger exceptions are swallowed so they can't change the returned result.
        if (didErrorCompare) {
            try {
                Logger.info(logTag, LogCategory.FATAL, compareStatus, true);
            } catch (Exception e) {
            }
        }
        return didErrorCompare;
    }

    /**
     * A version that converts below minVersion or above maxVersion returns false; both ends of the
     * range are accepted.
     */
    private static boolean isVersionInRange(String serverVersion) {
        int serverVerNumber = UiHelper.versionToInt(serverVersion);
        if (serverVerNumber < minVersion || serverVerNumber > maxVersion) {
            return false;
        }
        return true;
    }

    /**
     * Expects part numbers 0, 1, 2… in list order, reading getAllParts for a MyStory and getParts
     * otherwise. The scan stops at the first mismatch, warns about that part, and then logs a
     * story-level error. An empty list returns false. For example, numbers [0,1,3] warn about
     * index 2 and return true.
     */
    public static boolean hasCorruptedPartNumbers(Story adoptStory) {
        List<Part> parts;
        if (adoptStory.getType() == BaseStory.StoryType.MyStory) {
            parts = ((MyStory) adoptStory).getAllParts();
        } else {
            parts = adoptStory.getParts();
        }
        boolean hasCorruptedPartNumbers = false;
        int i = 0;
        while (true) {
            if (i >= parts.size()) {
                break;
            }
            Part part = parts.get(i);
            if (part.getPartNumber() != i) {
                hasCorruptedPartNumbers = true;
                Logger.warn(logTag, LogCategory.OTHER, "Part with ID " + part.getId() + " has part number " + part.getPartNumber() + ", but expected " + i);
                break;
            }
            i++;
        }
        if (hasCorruptedPartNumbers) {
            Logger.error(logTag, LogCategory.OTHER, "Story has corrupted part number! key = " + adoptStory.getKey() + "# id = " + adoptStory.getId());
        }
        return hasCorruptedPartNumbers;
    }
}
