package wp.wattpad.reader;

import android.text.Html;
import android.text.SpannableStringBuilder;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.views.TagUrlSpan;
import wp.wattpad.dev.DevSettings;
import wp.wattpad.tasks.PartDownloadTask;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.model.parts.BasePart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.controller.ReaderController;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.HashUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.ParagraphIndexer;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.html.HtmlParser;
import wp.wattpad.util.html.handlers.TextTagHandler;
import wp.wattpad.util.html.image.ReaderImageGetter;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.MainThread;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.spannable.AppLinkUrlSpan;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Keeps the paragraphs of a story's parts in memory on their way to the Reader.
 * <p/>
 * Paragraphs are returned from the in-memory cache when present; otherwise they are read through the part indexer,
 * downloading the part text first when its file does not exist yet.
 * <p/>
 * The buffer also preloads ("creeps" through) paragraphs before and after the Reader's position on its own thread.
 */
public class ReaderParagraphBuffer implements PartIndexer.IndexListener, WeakReferenceSet.StronglyHeld {
    final static String TAG = "cd";
    /**
     * When true, this class writes verbose debug logs.
     */
    static boolean debugEnabled = false;
    Html.ImageGetter imageGetter;
    Story story;
    boolean ready = false;
    /**
     * Single-threaded executor that runs the buffer's fetching and preloading tasks.
     */
    ThreadPoolExecutor executor;
    ReaderController listener;
    PartStateListener partListener;
    ArrayList<Part> parts;

    ParagraphCache buffer;
    volatile boolean destroyed;

    public ReaderParagraphBuffer(PartStateListener listener, Story story) {

        if (story == null) {
            throw new InvalidParameterException();
        }

        // debugEnabled is static, so constructing any buffer sets it for all of them.
        debugEnabled = DevSettings.isEnabled();

        Logger.info(TAG, "ReaderParagraphBuffer() constructed w/ story " + story.getId() + " parts " + story.getParts().size());

        buffer = new ParagraphCache();
        // With a core size of 0 and an unbounded queue the pool never grows past one thread. Tasks
        // therefore run one at a time in submission order, and the thread exits after 30 idle
        // seconds and is recreated on the next task.
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                runnable -> newThread(story, runnable));
        executor.allowCoreThreadTimeOut(true);

        this.story = story;
        this.parts = new ArrayList<>();

        PartIndexer.addListener(this);

        partListener = listener;
        imageGetter = new ReaderImageGetter();
    }

    private static Thread newThread(Story story, Runnable r) {
        Thread t = new Thread(r, "ReaderParagraphBuffer " + story.getId());
        // Runs fetch and creep work at maximum thread priority so paragraphs are ready ahead of
        // the reader.
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }

    ParagraphKey createKey(int partNumber, int paragraphNumber) {
        return new ParagraphKey(partNumber, paragraphNumber);
    }

    private PartDownloadTask createPartDownload(Part part, NetworkRequestCallback callback) {
        FileCleanupCallback cleanupCallback = new FileCleanupCallback(this, part, callback);
        // Downloads for the same part get the same name, "DownloadTask" followed by the part id.
        // The FileCleanupCallback wraps the caller's callback.
        return new PartDownloadTask(part, NetworkRequestQueue.Priority.LEVEL_4, PartDownloadTask.class.getSimpleName() + part.getId(), part.getTextFile(), cleanupCallback);
    }

    /**
     * Asks the buffer for a particular paragraph contained in the Part at partIndex.
     *
     * @param listener                     - listener that will be notified when the required Part is loaded.
     * @param partToReturnWhenDownloaded   - which Part the user is currently on
     * @param paragraphToReturnWhenFetched - which paragraph in the partToReturnWhenDownloaded is wanted
     */
    public void requestParagraphs(LoadListener listener, ReaderController readerListener, int partToReturnWhenDownloaded, int
            paragraphToReturnWhenFetched) {

        if (destroyed) {
            return;
        }

        // Remember the reader and make the requested position the center of the cache
        this.listener = readerListener;
        // The center set here is what trim() keeps around, so it has to be updated before any task
        // that may fill or trim the cache runs.
        buffer.setCenterPart(partToReturnWhenDownloaded);
        buffer.setCenterParagraph(paragraphToReturnWhenFetched);

        // partToReturnWhenDownloaded must be a valid index into the story's parts, or this throws.
        Part part = story.getParts().get(partToReturnWhenDownloaded);

        // "MyPart" parts get an extra task queued before the initialization
        if (part.getPartType() == BasePart.PartType.MyPart) {
            // Because the executor runs one task at a time in order, this task always finishes
            // before the BufferInitTask queued below starts.
            executor.execute(new MyPartRunnable(this));
        }

        executor.execute(new BufferInitTask(this, part, partToReturnWhenDownloaded, paragraphToReturnWhenFetched, listener));
    }

    /**
     * Queues a fetch of the given paragraph on the buffer's executor.
     *
     * @param listener
     * @param partNumber
     * @param paragraphNumber
     */
    public void prefetchParagraph(ReaderParagraphBuffer.ParagraphListener listener, int partNumber, int paragraphNumber) {
        // executor is null after shutdownExecutor(), so prefetches then become no-ops.
        if (destroyed || buffer == null || executor == null) {
            return;
        }

        executor.execute(new PrefetchParagraphTask(this, listener, partNumber, paragraphNumber));
    }

    /**
     * Retrieves a paragraph of text, from the cache right away if it is there, otherwise by queuing a fetch.
     *
     * @param listener        notified with the paragraph; must not be null
     * @param partNumber
     * @param paragraphNumber
     * @param topOfQueue      If true and the paragraph is not cached, only notifies the listener that it is downloading
     */
    public void fetchParagraph(ParagraphListener listener, int partNumber, int paragraphNumber, boolean topOfQueue) {
        if (listener == null) {
            throw new IllegalArgumentException("Must provide a listener");
        }

        if (partNumber < 0) {
            throw new IllegalArgumentException("Cannot pass in part index < 0, given: " + partNumber);
        }

        if (destroyed || buffer == null) {
            return;
        }

        ParagraphKey key = createKey(partNumber, paragraphNumber);
        Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.fetchParagraph(" + key + ")");

        if (null != buffer) {
            buffer.setCenterPart(partNumber);
            buffer.setCenterParagraph(paragraphNumber);
        }

        // Return the paragraph right away if it is already cached
        if (buffer != null && buffer.getCurrentSize() > 0 && buffer.contains(key)) {
            CachedParagraph cachedParagraph = buffer.get(key); // it's okay if this object get's pushed out of the cache between the contains() and this get()
            if (debugEnabled) {
                Logger.debug(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.fetchParagraph(" + key + ")  found it in the cached map. Returning");
            }

            if (null != cachedParagraph && null != cachedParagraph.getText()) {
                listener.onParagraphLoaded(false, partNumber, paragraphNumber, cachedParagraph.getText());
                return;
            }
        }

        // With topOfQueue set, a paragraph that is not cached is never fetched here. The listener
        // only hears onDownloading().
        if (topOfQueue) {
            listener.onDownloading();
            return;
        }

        // Not cached: queue the fetch on the executor
        if (!destroyed && buffer != null) {
            if (debugEnabled) {
                Logger.debug(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.fetchParagraph(" + key + ")  NOT FOUND IN MAP... NEED TO GRAB IT");
            }

            executor.execute(new FetchParagraphTask(this, partNumber, paragraphNumber, listener, key));
        }
    }

    /**
     * Gets a paragraph from the cache or the indexer, downloading the part text first if its file does not exist.
     *
     * @param listener                   - may be null; notified when the paragraph is available.
     * @param partNumber                 - part number
     * @param paragraphNumber
     * @param addPartToReaderWhenReady   if true, a needed download is queued in the DownloadManager;
     *                                   otherwise it runs on the calling thread
     */
    final void getParagraph(ParagraphListener listener, int partNumber, int paragraphNumber, boolean addPartToReaderWhenReady) {
        final Part part = story.getParts().get(partNumber);

        // Return the paragraph right away if it is already cached
        ParagraphKey key = createKey(partNumber, paragraphNumber);
        if (!destroyed && buffer != null && buffer.getCurrentSize() > 0 && buffer.contains(key)) {
            CachedParagraph cachedParagraph = buffer.get(key); // it's okay if this object get's pushed out of the cache between the contains() and this get()

            if (debugEnabled) {
                Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph() found it in the cached map. Returning");
            }

            if (null != cachedParagraph && null != cachedParagraph.getText()) {
                if (listener != null) {
                    listener.onParagraphLoaded(false, partNumber, paragraphNumber, cachedParagraph.getText());
                }

                return;
            }
        }

        // A destroyed buffer still answers from the cache above, but never reads files or
        // downloads.
        if (destroyed || buffer == null) {
            return;
        }

        final File file = part.getTextFile();
        // An existing file that is not indexed yet is indexed, or waited on, on the calling
        // thread. This can block for the whole indexing time.
        if (file.exists() && !PartIndexer.isIndexed(file)) {

            // if the part is currently being indexed - wait for it to finish. Otherwise, index it now
            if (PartIndexer.isIndexing(file)) {
                PartIndexer.waitForIndexing(file);
            } else {
                if (debugEnabled) {
                    Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph(" + key
                            + ") MANUALLY INDEXING ON " + part.getTitle() + " id: " + part.getId() + " pNum " + part.getPartNumber());
                }

                PartIndexer.indexPartFile(file, false);
            }
        }

        if (!file.exists()) {
            if (debugEnabled) {
                Logger.debug(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph() TEXT FILE DOES NOT EXIST. " +
                        "NEED TO DOWNLOAD FIRST!");
            }

            final PartDownloadTask download = createPartDownload(part, new ParagraphFetchCallback(this, listener, partNumber,
                    paragraphNumber, part));
            // if we have a listener, we must let them know we are downloading
            if (listener != null) {
                // onPartRequested is sent before the download is queued or run, so the listener
                // hears it before any result.
                listener.onPartRequested(part);
            }

            // When false, the download runs synchronously on this thread. ParagraphFetchCallback
            // is then handled before getParagraph returns.
            if (addPartToReaderWhenReady) {
                DownloadManager.getInstance().enqueue(download);
            } else {
                download.run();
            }
        } else {
            if (debugEnabled) {
                Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph(" + key +
                        ")  text file exists, fetching from indexor!!!!");
            }

            getFromIndexer(listener, partNumber, paragraphNumber, false);
        }
    }

    /**
     * Preloads paragraphs around the given position until 1200 bytes have been read, or the paragraph limit is reached,
     * or the cache is over its limit.
     *
     * @param bytes
     * @param numParagraphs
     * @param partNumber
     * @param paragraphNumber
     * @param endOfPart       - true while reading forward; false while reading backward
     */
    final void preloadAround(int numParagraphs, long bytes, int partNumber, int paragraphNumber, boolean endOfPart,
                             boolean addPartToReaderWhenReady) {
        long currentCreepingLength = bytes;

        if (debugEnabled) {
            Logger.info(TAG, LogCategory.OTHER, "doCreeping() currentCreepingLength=" + currentCreepingLength +
                    "/1200  on " + partNumber + "-" + paragraphNumber + "," + endOfPart);
        }

        // Already-cached paragraphs advance numParagraphs but pass bytes through unchanged. Only
        // the byte count handed to CreepingCallback can move this budget toward 1200.
        if (currentCreepingLength >= 1200L) {
            return;
        }

        // Read at most 5 paragraphs backward, and 10 forward
        if (endOfPart && numParagraphs >= 10) {
            return;
        }

        if (!endOfPart && numParagraphs >= 5) {
            return;
        }

        if (destroyed) {
            return;
        }

        if (buffer != null && buffer.isOverLimit()) {
            return;
        }

        // reading backward past the start of a part: continue from the last paragraph of the previous part
        if (!endOfPart && paragraphNumber < 0) {
            // Reading backward before paragraph 0 of the first part: there is nothing earlier to
            // load.
            if (partNumber <= 0) {
                return;
            }

            if (0 <= partNumber - 1 && partNumber - 1 < story.getParts().size()) {
                // get the last paragraph of the previous part.
                final int paragraphIndex = getParagraphCount(partNumber - 1) - 1;
                if (paragraphIndex < 0) {
                    return;
                }

                // Crossing into the previous part does not count as a step. The previous part's
                // paragraph count comes from the indexer, and -1 (unknown) gives an index of -2,
                // which stops the creep above.
                preloadAround(numParagraphs, bytes, partNumber - 1, paragraphIndex, false, addPartToReaderWhenReady);
            }

            return;
        }

        // if the paragraph we want to pull is past the end of the part, continue with the next part.
        if (endOfPart) {
            int paragraphCount = getParagraphCount(partNumber);
            // A count of -1 means the indexer does not know the part yet. In that case the
            // paragraph is requested as is, which may download or index the part.
            if (paragraphCount != -1 && paragraphNumber > paragraphCount - 1) {
                // The last part of the story has nothing after it, so the forward creep ends here.
                if (partNumber >= story.getParts().size() - 1) {
                    return;
                }

                partNumber++;
                if (partNumber >= story.getParts().size()) {
                    return;
                }

                // run paragraph checks again on the new part
                preloadAround(numParagraphs, bytes, partNumber, 0, true, addPartToReaderWhenReady);
                return;
            }
        }

        final ParagraphKey key = createKey(partNumber, paragraphNumber);
        if (buffer != null && !buffer.contains(key)) {
            if (debugEnabled) {
                Logger.debug(TAG, LogCategory.OTHER, "doCreeping() buffer doesnt contain this key. doGetParagraph()" +
                        partNumber + "-" + paragraphNumber);
            }

            // The creep returns here. Any continuation after the paragraph loads is left to
            // CreepingCallback, which is given the current length, direction and step count.
            getParagraph(new CreepingCallback(this, currentCreepingLength, endOfPart, numParagraphs, addPartToReaderWhenReady),
                    partNumber, paragraphNumber, addPartToReaderWhenReady);
            return;
        }

        // already cached: move on to the next paragraph in the current direction
        if (endOfPart) {
            preloadAround(numParagraphs + 1, bytes, partNumber, paragraphNumber + 1, true, addPartToReaderWhenReady);
        } else {
            preloadAround(numParagraphs + 1, bytes, partNumber, paragraphNumber - 1, false, addPartToReaderWhenReady);
        }
    }

    /**
     * @param listener        may be null
     * @param partNumber      the part number on which the desired paragraph is located.
     * @param paragraphNumber which paragraph contains the desired string.
     * @param useFastMethod   passed on to the indexer callback
     */
    final void getFromIndexer(ParagraphListener listener, int partNumber, int paragraphNumber, boolean useFastMethod) {
        if (debugEnabled) {
            Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph() getFromIndexer(): " +
                    partNumber + " paragraphNumber=" + paragraphNumber);
        }

        if (!destroyed && buffer != null) {
            final Part part = story.getParts().get(partNumber);
            final File file = part.getTextFile();

            // If this part is being indexed, wait until it's completed
            if (PartIndexer.isIndexing(file)) {
                if (debugEnabled) {
                    Logger.warn(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph() getFromIndexer(): " +
                            partNumber + "-" + paragraphNumber + " this part is being indexed... waiting for index to complete");
                }

                PartIndexer.waitForIndexing(file);
            }

            if (debugEnabled) {
                Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph() getFromIndexer(): " +
                        partNumber + "-" + paragraphNumber + " RETRIEIVING THE PART PARAGRAPH NOW...");
            }

            IndexerCallback indexerCallback = new IndexerCallback(this, partNumber, listener, useFastMethod);
            ParagraphIndexer.requestParagraph(part, paragraphNumber, indexerCallback);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * @return current number of paragraphs in part, or -1 if unknown
     */
    private int getParagraphCount(int partNumber) {
        // Out-of-range part numbers give -1, the same value as an unknown count, so callers treat
        // them alike.
        if (partNumber >= 0 && partNumber < story.getParts().size()) {
            final Part part = story.getParts().get(partNumber);
            return ParagraphIndexer.getParagraphCount(part);
        }

        return -1;
    }

    /**
     * Finds the index of a paragraph within the specified part.
     *
     * @param part        The part to look in.
     * @param paragraphId The ID of the paragraph to find.
     * @return The index of the paragraph if found, or -1 if not.
     */
    public int findParagraphIndex(Part part, String paragraphId) {
        PartIndexer.PartInfo partInfo = PartIndexer.getPartInfo(part.getTextFile().getPath());
        if (partInfo != null) {
            for (PartIndexer.ParagraphInfo entry : partInfo.getParagraphs()) {
                // Returns the first entry whose id matches. Paragraph ids are compared exactly.
                if (entry.getParagraphId().equals(paragraphId)) {
                    return entry.getIndex();
                }
            }
        }

        return -1;
    }

    /**
     * Returns the number of paragraphs in the part.
     * <p/>
     * If the indexer does not yet have the information for this part, the part is indexed (downloaded first if needed)
     * and the listener is notified afterwards.
     *
     * @param part
     */
    public void requestParagraphCount(InfoCallback listener, Part
            part) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (part == null) {
            Logger.warn(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getNumberParagraphsInPart() FAILED due to null Part.");
            listener.onFailure("unable to download information for null Part");
            return;
        }

        // -1 means the indexer has no count for this part yet.
        final int numberParagraphs = ParagraphIndexer.getParagraphCount(part);

        Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getNumberParagraphsInPart() indexor believes paragraphs are " +
                numberParagraphs);

        // -1 means the indexer doesn't know the count yet
        if (numberParagraphs == -1) {
            Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getNumberParagraphsInPart() indexor does not have " +
                    "number paragraphs. Need to take further operations");

            listener.onLoading();

            File file = part.getTextFile();
            // If the part file already exists, go right ahead and index it
            if (file.exists()) {
                // An existing file is indexed off the calling thread. Otherwise the part is
                // downloaded first and counted in the callback.
                ThreadUtils.execute(new ParagraphCountIndexTask(this, file, part, listener));
            } else {
                ParagraphCountCallback callback = new ParagraphCountCallback(this, part, listener);
                DownloadManager.getInstance().enqueue(createPartDownload(part, callback));
            }
        } else {
            Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getNumberParagraphsInPart() indexor returning " +
                    "result " + numberParagraphs);

            listener.onSuccess(numberParagraphs);
        }
    }

    /**
     * Makes sure the part's text is on the device and indexed, downloading it first when needed,
     * then tells the callback on the main thread.
     */
    public void loadPart(final PartLoadedCallback callback, final Part part) {
        requestParagraphCount(new InfoCallback() {
            @Override
            public void onSuccess(Object count) {
                MainThread.post(() -> callback.onPartLoaded(part.getId()));
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onLoading() {
            }
        }, part);
    }

    /**
     * Returns the position of the paragraph in the part at the given percentage through that part.
     *
     * @param listener
     * @param part
     * @param percentage
     */
    public void requestParagraphInfoByPercentage(InfoCallback listener, Part part, double percentage) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (part == null) {
            Logger.warn(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getPartParagraphInfoByPercentage() FAILED due to null Part.");
            listener.onFailure("unable to get information for null Part");
            return;
        }

        Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getPartParagraphInfoByPercentage() ");

        PartIndexer.ParagraphProgress position = ParagraphIndexer.findParagraphAtProgress(part, percentage);
        // Not known yet: index the part file, downloading it first if needed
        if (position == null) {
            File partFile = part.getTextFile();

            // If the part file already exists, go right ahead and index it
            if (partFile.exists()) {
                ThreadUtils.execute(new ParagraphPercentageIndexTask(this, partFile, part, percentage, listener));
            } else {
                if (debugEnabled) {
                    Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getPartParagraphInfoByPercentage() indexor " +
                            "does not have number paragraphs. Need to download text");
                }

                listener.onLoading();

                NetworkRequestCallback callback = new ParagraphPercentageCallback(this, part, percentage, listener);
                PartDownloadTask downloadTask = createPartDownload(part, callback);
                DownloadManager.getInstance().enqueue(downloadTask);
            }

            return;
        }

        // just return the value immediately
        listener.onSuccess(position);
    }

    /**
     * Returns the position of the given offset within the given paragraph in the given Part, as a percentage of the whole part.
     *
     * @param part
     * @param paragraphIndex
     * @param offset
     */
    public double getPercentageByOffset(
            Part part, int paragraphIndex, int offset) {
        if (part == null) {
            throw new IllegalArgumentException("part is null");
        }

        Logger.info(TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getPercentageByParagraphOffset() " +
                part.getPartNumber() + "-" + paragraphIndex);

        PartIndexer.ParagraphProgress position = ParagraphIndexer.findParagraphAtPosition(part, paragraphIndex, offset);
        if (position == null) {
            // An unknown position is reported as 0.0, the start of the part.
            return 0.0;
        }

        return position.getProgress();
    }

    /**
     * Destroys the buffer: stops further fetching, unregisters from the indexer and queues the cleanup task.
     *
     * @param removeCache passed on to the cleanup task
     */
    public void destroy(boolean removeCache) {
        Logger.debug(TAG, LogCategory.OTHER, "destroyBuffer()");

        // destroyed is volatile and set first, so tasks already queued and callbacks on other
        // threads see it and stop early.
        destroyed = true;
        partListener = null;

        // Pairs with addListener in the constructor. Until destroy() is called the indexer keeps
        // notifying this buffer.
        PartIndexer.removeListener(this);

        // DestroyBufferTask is queued behind every pending task on the single thread, so it runs
        // only after they have finished.
        executor.execute(new DestroyBufferTask(this, removeCache));
    }

    final void clearParts() {
        if (parts != null) {
            parts.clear();
            parts = null;
        }
    }

    @Override
    public void onPartFileIndexed(String partId) {
        // partListener is cleared in destroy(), so index events after destruction are ignored.
        if (partListener != null && !destroyed) {
            boolean found = false;
            for (Part part : story.getParts()) {
                if (part.getId().equals(partId)) {
                    found = true;
                    ThreadUtils.runOnUiThread(new PartIndexedTask(this, part));
                }
            }
            // Cached paragraphs are keyed by paragraph number. After this story's part is
            // reindexed, those numbers may no longer match, so the whole cache is dropped, not
            // just that part.
            if (found && buffer != null) {
                buffer.clear();
            }
        }
    }

    @Override
    public void onPartFileRemoved(String partId) {
        if (partListener != null && !destroyed) {
            for (Part part : story.getParts()) {
                if (part.getId().equals(partId)) {
                    ThreadUtils.runOnUiThread(new PartIndexRemovedTask(this, part));
                }
            }
        }
    }

    public static void useSmallerCache() {
        // maxSize is static, so this halves the limit for every buffer, including ones already
        // created.
        ParagraphCache.maxSize = 32000L;
    }

    void downloadParts() {
        if (NetworkUtils.getInstance().isConnected()) {
            StoryDownloader.downloadParts(story, parts, NetworkRequestQueue.Priority.LEVEL_4, null);
        } else {
            // Without a connection the pending parts list is dropped rather than kept for later.
            clearParts();
        }
    }

    void shutdownExecutor() {
        if (executor != null) {
            // shutdownNow() interrupts the running task and discards queued ones. Clearing the
            // field makes prefetchParagraph return instead of using a dead executor.
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * In-memory cache of parsed paragraphs, ordered by part and paragraph number and limited by text size.
     */
    static class ParagraphCache {
        /**
         * Shared by all caches. trim() may raise it at run time.
         */
        private static long maxSize = 64000L;
        private volatile int centerPart;
        private final Object lock = new Object();
        private volatile int centerParagraph = -1;
        private TreeMap<ParagraphKey, CachedParagraph> paragraphs = new TreeMap<>();
        private long currentSize = 0L;

        protected ParagraphCache() {}

        public void clear() {
            synchronized (lock) {
                paragraphs.clear();
                currentSize = 0L;
            }
        }

        /**
         * Reads the map while holding the lock. A NullPointerException during the lookup is
         * reported as "not contained".
         */
        public boolean contains(ParagraphKey key) {
            if (key != null && paragraphs != null) {
                synchronized (lock) {
                    try {
                        return paragraphs.containsKey(key);
                    } catch (NullPointerException e) {
                        return false;
                    }
                }
            }
            return false;
        }

        public CachedParagraph get(ParagraphKey key) {
            synchronized (lock) {
                return paragraphs.get(key);
            }
        }

        public CachedParagraph remove(ParagraphKey key) {
            synchronized (lock) {
                CachedParagraph removed = paragraphs.remove(key);
                if (removed != null) {
                    // currentSize must go down by exactly what put() added for this entry.
                    // Otherwise isOverLimit() keeps trimming or never trims.
                    currentSize -= removed.getSize();
                    // The removed paragraph's spans are stripped and its text set to null, so its
                    // text must not be used after it leaves the cache.
                    removed.recycle();
                }
                return removed;
            }
        }

        public CachedParagraph put(ParagraphKey key, CachedParagraph paragraph) {
            synchronized (lock) {
                currentSize += paragraph.getSize();
                return paragraphs.put(key, paragraph);
            }
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public boolean isOverLimit() {
            if (debugEnabled) {
                Logger.debug(TAG, LogCategory.OTHER,
                        "trimBuffer() is " + currentSize + " > " + maxSize + " ???");
            }
            // Strictly greater: a cache of exactly maxSize bytes is not over the limit.
            return currentSize > maxSize;
        }

        /**
         * Removes paragraphs farthest from the center position until the cache is back under its limit.
         */
        public void trim() {
            if (isOverLimit() && paragraphs != null) {
                synchronized (lock) {
                    Logger.info(TAG, LogCategory.OTHER,
                            "trimBuffer() is " + currentSize + " > " + maxSize);
                    // centerParagraph starts at -1, so trimming does nothing until a request or
                    // fetch has set a center paragraph.
                    if (currentSize > maxSize && centerPart != -1 && centerParagraph != -1) {
                        Logger.info(TAG, LogCategory.OTHER,
                                "trimBuffer() current size exceeds maximum. Trimming");
                        ParagraphKey center = new ParagraphKey(centerPart, centerParagraph);
                        Logger.info(TAG, LogCategory.OTHER,
                                "trimBuffer() with center item " + center);
                        // headMap excludes the center key and tailMap includes it. Both are live
                        // views, so each remove() below also shrinks lowerMap and higherMap, which
                        // is what ends the loops.
                        SortedMap<ParagraphKey, CachedParagraph> lowerMap = paragraphs.headMap(center);
                        SortedMap<ParagraphKey, CachedParagraph> higherMap = paragraphs.tailMap(center);
                        int lowerListSize = lowerMap.size();
                        // the tail map includes the center item itself
                        int higherListSize = higherMap.size() - 1;
                        if (higherListSize < 0) {
                            higherListSize = 0;
                        }
                        Logger.info(TAG, LogCategory.OTHER,
                                "trimBuffer() lowerListSize = " + lowerListSize);
                        Logger.info(TAG, LogCategory.OTHER,
                                "trimBuffer() higherListSize = " + higherListSize);
                        if (lowerListSize == 0 && higherListSize == 0) {
                            Logger.info(TAG, LogCategory.OTHER,
                                    "trimBuffer() ONLY ONE ITEM. Setting max map size to current items size");
                            // If the only entry left is larger than the limit, the limit is raised
                            // to that entry's size. maxSize is static, so the raised limit then
                            // applies to every buffer until useSmallerCache() or a larger entry
                            // changes it.
                            if (paragraphs.get(center) != null) {
                                long itemSize = paragraphs.get(center).getSize();
                                if (itemSize > maxSize) {
                                    maxSize = itemSize;
                                }
                            }
                        } else if (lowerListSize > 0 && higherListSize == 0) {
                            Logger.info(TAG, LogCategory.OTHER,
                                    "trimBuffer() trim lower list ONLY");
                            // Only entries before the center exist, so the earliest (farthest
                            // back) ones are dropped until the size is at most half the limit.
                            // With the default 64000 that means 32000 or less.
                            while (currentSize > maxSize / 2L && !lowerMap.isEmpty()) {
                                ParagraphKey key = lowerMap.firstKey();
                                Logger.info(TAG, LogCategory.OTHER,
                                        "trimBuffer() remove " + key.toString());
                                remove(key);
                            }
                        } else if (higherListSize > 0 && lowerListSize == 0) {
                            Logger.info(TAG, LogCategory.OTHER,
                                    "trimBuffer() trim higher list ONLY");
                            // lastKey() is the farthest entry after the center. It only equals the
                            // center once everything else has been removed, which is why the loop
                            // stops there.
                            while (currentSize > maxSize / 2L && !higherMap.isEmpty()) {
                                ParagraphKey key = higherMap.lastKey();
                                if (key.toString().equals(center.toString())) {
                                    break;
                                }
                                Logger.info(TAG, LogCategory.OTHER,
                                        "trimBuffer() remove " + key.toString());
                                remove(key);
                            }
                        } else {
                            Logger.info(TAG, LogCategory.OTHER,
                                    "trimBuffer() trim from higher and lower lists.");
                            // first even out both sides, then trim from both
                            if (lowerListSize > higherListSize) {
                                // Evening out stops at the plain limit, not half of it, or when
                                // both sides hold the same count. The center is excluded from the
                                // higher side's count.
                                while (currentSize > maxSize && !lowerMap.isEmpty() && lowerMap.size() != higherMap.size() - 1) {
                                    ParagraphKey key = lowerMap.firstKey();
                                    Logger.info(TAG, LogCategory.OTHER,
                                            "trimBuffer() remove from lowerlist " + key.toString());
                                    remove(key);
                                }
                            } else {
                                while (currentSize > maxSize && !higherMap.isEmpty() && lowerMap.size() != higherMap.size() - 1) {
                                    ParagraphKey key = higherMap.lastKey();
                                    Logger.info(TAG, LogCategory.OTHER,
                                            "trimBuffer() remove from higher list " + key.toString());
                                    remove(key);
                                }
                            }
                            // The two sides are then trimmed alternately from their outer ends,
                            // one entry each per round, until the size is at most half the limit.
                            while (currentSize > maxSize / 2L && (!lowerMap.isEmpty() || higherMap.size() - 1 != 0)) {
                                if (!lowerMap.isEmpty()) {
                                    ParagraphKey key = lowerMap.firstKey();
                                    Logger.info(TAG, LogCategory.OTHER,
                                            "trimBuffer() remove from lower " + key.toString());
                                    remove(key);
                                }
                                if (higherMap.size() - 1 > 0) {
                                    ParagraphKey key = higherMap.lastKey();
                                    Logger.info(TAG, LogCategory.OTHER,
                                            "trimBuffer() remove from higher " + key.toString());
                                    remove(key);
                                }
                            }
                        }
                        Logger.info(TAG, LogCategory.OTHER,
                                "trimBuffer() finished. Current Size now " + currentSize);
                    }
                }
            }
        }

        public void setCenterPart(int centerPart) {
            this.centerPart = centerPart;
        }

        public void setCenterParagraph(int centerParagraph) {
            this.centerParagraph = centerParagraph;
        }
    }

    /**
     * A paragraph parsed from HTML into styled text, together with the byte size of its source.
     */
    static class CachedParagraph {
        private ParagraphKey key;
        private long size;
        private SpannableStringBuilder text;

        public CachedParagraph(ParagraphKey key, String paragraphId, String html, Html.ImageGetter getter, ReaderController readerScreen) {
            this.key = key;
            // The size is the byte length of the HTML source in the platform default charset, not
            // the length of the parsed text. This is what the cache limit measures.
            size = html.getBytes().length;
            text = HtmlParser.fromHtml(html, getter, null, new TextTagHandler());
            // Empty parsed text is replaced with a single newline, so every cached paragraph has
            // non-empty text.
            if (text.length() == 0) {
                text = SpannableStringBuilder.valueOf("\n");
            }
            // The processed result is cast back, so the span processor must return a
            // SpannableStringBuilder here. Otherwise this throws ClassCastException.
            text = (SpannableStringBuilder) AppState.getAppComponent().spanProcessor().process(text);
            // Tag and app-link spans are given the reader screen only when one is known. Without
            // it those spans have no screen set.
            if (readerScreen != null) {
                TagUrlSpan[] tagSpans = text.getSpans(0, text.length(), TagUrlSpan.class);
                for (TagUrlSpan span : tagSpans) {
                    span.setReaderScreen(readerScreen);
                }
                AppLinkUrlSpan[] linkSpans = text.getSpans(0, text.length(), AppLinkUrlSpan.class);
                for (AppLinkUrlSpan span : linkSpans) {
                    span.setReaderScreen(readerScreen);
                }
            }
        }

        public long getSize() {
            return size;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Call at most once: after the first call text is null and a second call throws
         * NullPointerException.
         */
        public void recycle() {
            key = null;
            SpannableStringBuilder text = this.text;
            int length = this.text.length();
            for (Object span : text.getSpans(0, length, Object.class)) {
                this.text.removeSpan(span);
            }
            this.text = null;
        }
    }

    /**
     * Cache key made of part number and paragraph number, ordered by part first.
     */
    static class ParagraphKey implements Comparable {
        private int partNumber;
        private int paragraphNumber;

        @Override
        public int compareTo(Object o) {
            // Comparing with anything other than a ParagraphKey throws ClassCastException.
            return compareKey((ParagraphKey) o);
        }

        public ParagraphKey(int partNumber, int paragraphNumber) {
            this.partNumber = partNumber;
            this.paragraphNumber = paragraphNumber;
        }

        /**
         * Orders by part first, then paragraph. For example, 2-5 comes before 3-0, and 3-0 before
         * 3-1. TreeMap ordering and trim() rely on this.
         */
        public int compareKey(ParagraphKey other) {
            if (partNumber == other.partNumber) {
                return paragraphNumber - other.paragraphNumber;
            }
            return partNumber - other.partNumber;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ParagraphKey && compareKey((ParagraphKey) o) == 0;
        }

        @Override
        public int hashCode() {
            // Built from toString(), so keys with the same part and paragraph hash alike, matching
            // equals().
            return HashUtils.hash(23, toString());
        }

        @Override
        public String toString() {
            return partNumber + "-" + paragraphNumber;
        }
    }

    /**
     * Notified when the necessary paragraph is available to read out of memory.
     */
    public interface ParagraphListener {
        void onParagraphLoaded(boolean ignored, int partNumberRequested, int paragraphRequested, SpannableStringBuilder readerText);

        /**
         * Called when an error occurred while getting the paragraph.
         */
        void onError(Part part, int paragraphIndex, ErrorType errorType, String errorString);

        /**
         * Called when the paragraph is not cached and has to be loaded.
         */
        void onDownloading();

        void onPartRequested(Part part);
    }

    /** Told once a part's text is on the device and indexed. */
    public interface PartLoadedCallback {
        void onPartLoaded(String partId);
    }

    public interface LoadListener {
        void onPartsLoaded(boolean problems, List<PartResult> parts);

        void onPartLoaded(Part part, String message);
    }

    /**
     * Notifies the caller when requested part information is available or failed.
     */
    public interface InfoCallback {
        void onSuccess(Object object);

        void onFailure(String message);

        void onLoading();
    }

    /*
    A Part together with whether it was loaded completely.
     */
    public static class PartResult {
        private final Part part;
        private final boolean complete;

        public PartResult(final Part part, final boolean complete) {
            this.part = part;
            this.complete = complete;
        }

        public Part getPart() {
            return part;
        }

        public boolean isComplete() {
            return complete;
        }
    }

    /**
     * Notified about changes to the parts of the story.
     */
    public interface PartStateListener {
        void onPartReady(Part part);

        void onPartRemoved(Part part);
    }

    /**
     * Defines the types of errors that may occur.
     */
    public enum ErrorType {
        PART_DOWNLOAD_FAILED, INDEXER_ERROR
    }
}
