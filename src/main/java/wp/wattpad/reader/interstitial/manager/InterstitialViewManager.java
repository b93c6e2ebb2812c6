/*
 * Keeps a cache of interstitial views keyed by story part index inside one FrameLayout and tracks
 * which part is shown. Both preRender and show go through cacheView. It skips duplicate requests
 * and refuses to replace cached types other than EMPTY and NATIVE_VIDEO. Otherwise it builds and
 * pads a new view, then swaps, adds or evicts so that no more than three views stay cached. show
 * then brings that part's view to the front. Theme and page-mode changes are pushed to every
 * cached view, and clear resets both the cache and the container.
 */
package wp.wattpad.reader.interstitial.manager;

import android.content.Context;
import android.util.SparseArray;
import android.widget.FrameLayout;

import java.util.EnumSet;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.reader.state.ReaderPaddingProvider;
import wp.wattpad.reader.state.ReaderState;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wattpad.util.DeviceUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class InterstitialViewManager {

    private static final String TAG = "adventure";

    /**
     * Only cached interstitials of these types may be replaced by a different interstitial at the
     * same part index. Any other type stays until it is evicted or cleared.
     */
    private static final EnumSet<wp.wattpad.reader.interstitial.model.BaseInterstitial.InterstitialType> overwritableTypes = EnumSet.of(
            wp.wattpad.reader.interstitial.model.BaseInterstitial.InterstitialType.EMPTY,
            wp.wattpad.reader.interstitial.model.BaseInterstitial.InterstitialType.NATIVE_VIDEO
    );

    private ReaderActivity activity;
    private ReaderPreferences settings;
    private ReaderState readerState;
    private ReaderPaddingProvider paddingProvider;
    private FrameLayout container;
    /**
     * Maps part index to view. It never holds more than three entries, and each value is also a
     * child of container.
     */
    private SparseArray<BaseInterstitialView> views;
    /**
     * A value of -1 means nothing has been shown. It also makes the first cached part count as
     * loading forwards, since any index is at least -1.
     */
    private int currentPartIndex;

    public InterstitialViewManager(ReaderActivity activity, ReaderPreferences settings, ReaderState readerState,
                                   ReaderPaddingProvider paddingProvider, FrameLayout container) {
        this.activity = activity;
        this.settings = settings;
        this.readerState = readerState;
        this.paddingProvider = paddingProvider;
        this.container = container;
        views = new SparseArray<>();
        currentPartIndex = -1;
    }

    /**
     * Builds the view ahead of time but leaves currentPartIndex and the front child unchanged.
     */
    public void preRender(Story story, int partIndex,
                          wp.wattpad.reader.interstitial.model.BaseInterstitial interstitial) {
        Logger.info(TAG, "preRenderInterstitial", LogCategory.OTHER, "Pre-rendering [ interstitial.id=" +
                interstitial.getImpressionId() + ", interstitial.type=" + interstitial.getType() +
                " ] in [ story=" + story.getId() + ", partIndex=" + partIndex + " ]");
        cacheView(story, partIndex, interstitial);
    }

    public void show(Story story, int partIndex,
                     wp.wattpad.reader.interstitial.model.BaseInterstitial interstitial) {
        Logger.info(TAG, "showInterstitial", LogCategory.OTHER, "Showing [ interstitial.id=" +
                interstitial.getImpressionId() + ", interstitial.type=" + interstitial.getType() +
                " ] in [ story=" + story.getId() + ", partIndex=" + partIndex + " ]");
        cacheView(story, partIndex, interstitial);
        // If cacheView kept an existing, non-overwritable view for this part, that older view is
        // the one brought forward and made current.
        final BaseInterstitialView view = views.get(partIndex);
        // bringChildToFront moves the view to the end of the container's child list, so it draws
        // above the other cached views.
        container.bringChildToFront(view);
        currentPartIndex = partIndex;
    }

    public void updatePageMode() {
        // Computed once and applied to every cached view; views created later read the reading
        // mode themselves in cacheView.
        final boolean isPageMode = readerState.getReadingMode() == ReadingMode.PAGING;
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setIsPageMode(isPageMode);
        }
    }

    public void updateTheme() {
        final wp.wattpad.reader.theme.ReaderTheme theme = readerState.getReaderTheme();
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setReaderTheme(theme);
        }
    }

    /**
     * Resetting currentPartIndex to -1 means getCurrentView returns null until the next show.
     */
    public void clear() {
        views.clear();
        container.removeAllViews();
        currentPartIndex = -1;
    }

    public void cacheView(Story story, int partIndex,
                          wp.wattpad.reader.interstitial.model.BaseInterstitial interstitial) {
        // True when the new part is at or after the shown one. For example, with current 4, adding
        // 4 or 5 gives true and adding 3 gives false. It only matters for breaking distance ties
        // during eviction.
        boolean loadingForwards = partIndex >= currentPartIndex;
        final BaseInterstitialView oldView = views.get(partIndex);
        if (oldView != null) {
            final wp.wattpad.reader.interstitial.model.BaseInterstitial oldInterstitial = oldView.getInterstitial();
            // Relies on BaseInterstitial.equals, so an equal interstitial for the same part keeps
            // the existing view and its place in the container.
            if (oldInterstitial.equals(interstitial)) {
                Logger.verbose(TAG, "cacheViewForInterstitialIfNecessary", LogCategory.OTHER,
                        "Ignoring duplicate cache request for [ interstitial.id=" +
                                interstitial.getImpressionId() + ", interstitial.type=" +
                                interstitial.getType() + " ] in [ story=" + story.getId() +
                                ", partIndex=" + partIndex + " ]");
                return;
            }
            if (!overwritableTypes.contains(oldInterstitial.getType())) {
                Logger.verbose(TAG, "cacheViewForInterstitialIfNecessary", LogCategory.OTHER,
                        "Ignoring cache request to overwrite [ interstitial.id=" +
                                oldInterstitial.getImpressionId() + ", interstitial.type=" +
                                oldInterstitial.getType() + " ] with [ interstitial.id=" +
                                interstitial.getImpressionId() + ", interstitial.type=" +
                                interstitial.getType() + " ] in [ story=" + story.getId() +
                                ", partIndex=" + partIndex + " ]");
                return;
            }
        }
        Logger.verbose(TAG, "viewForInterstitial", LogCategory.OTHER,
                "Generating view for [ interstitial.id=" + interstitial.getImpressionId() +
                        ", interstitial.type=" + interstitial.getType() + " ] in [ story=" +
                        story.getId() + ", partIndex=" + partIndex + " ]");
        // The screen height in pixels is truncated to int before it is passed to the factory.
        final BaseInterstitialView view = wp.wattpad.reader.interstitial.InterstitialViewFactory.createView(interstitial,
                activity, (int) UiHelper.getScreenHeightPx(activity),
                readerState.getReadingMode() == ReadingMode.PAGING, this.settings);
        view.bind(story, partIndex);
        // Padding is applied only when insets are applied and the status bar shows. The status bar
        // height always goes on top. The top inset goes at the bottom in portrait or on tablets,
        // and on the right for landscape phones.
        if (paddingProvider.isInsetsApplied() && readerState.isStatusBarShown()) {
            if (UiHelper.isPortraitMode((Context) activity) || DeviceUtils.isTablet()) {
                view.setPadding(0, paddingProvider.getStatusBarHeight(), 0,
                        paddingProvider.getTopInset());
            } else {
                view.setPadding(0, paddingProvider.getStatusBarHeight(),
                        paddingProvider.getTopInset(), 0);
            }
        } else {
            view.setPadding(0, 0, 0, 0);
        }
        Logger.verbose(TAG, "cacheInterstitialView", LogCategory.OTHER,
                "Caching [ interstitial.id=" + view.getInterstitial().getImpressionId() +
                        ", interstitial.type=" + view.getInterstitial().getType() +
                        " ] for [ partIndex=" + partIndex + ", loadingForwards=" + loadingForwards +
                        " ]");
        if (oldView != null) {
            Logger.verbose(TAG, "cacheInterstitialView", LogCategory.OTHER, "Overwriting [ " +
                    "interstitial.id=" + oldView.getInterstitial().getImpressionId() +
                    ", interstitial.type=" + oldView.getInterstitial().getType() +
                    " ] with [ interstitial.id=" + view.getInterstitial().getImpressionId() +
                    ", interstitial.type=" + view.getInterstitial().getType() + " ] for [ " +
                    "partIndex=" + partIndex + ", loadingForwards=" + loadingForwards + " ]");
            // The new view is inserted just above the old one before the old one is removed, so it
            // keeps the same position in the stacking order.
            int viewIndex = container.indexOfChild(oldView) + 1;
            container.addView(view, viewIndex);
            views.put(partIndex, view);
            container.removeView(oldView);
        } else if (views.size() < 3) {
            // New views go to child index 0, the bottom of the stack, so they stay behind the
            // shown view until show brings them forward.
            container.addView(view, 0);
            views.put(partIndex, view);
        } else {
            // With three views already cached, one is evicted first so that the size stays at
            // three after the put.
            final int indexToRemove = findEvictionIndex(partIndex, loadingForwards);
            final BaseInterstitialView viewToRemove = views.get(indexToRemove);
            Logger.verbose(TAG, "cacheInterstitialView", LogCategory.OTHER, "Evicting [ " +
                    "interstitial.id=" + viewToRemove.getInterstitial().getImpressionId() +
                    ", interstitial.type=" + viewToRemove.getInterstitial().getType() +
                    " ] to make space for [ interstitial.id=" + view.getInterstitial().getImpressionId() +
                    ", interstitial.type=" + view.getInterstitial().getType() + " ] for [ " +
                    "partIndex=" + partIndex + ", loadingForwards=" + loadingForwards + " ]");
            views.remove(indexToRemove);
            container.removeView(viewToRemove);
            container.addView(view, 0);
            views.put(partIndex, view);
        }
    }

    // Picks the cached part index farthest from the one being added.
    private int findEvictionIndex(int addingIndex, boolean loadingForwards) {
        // Ties on distance go to the lower part index when loading forwards and to the higher one
        // when loading backwards. Example: cached 2, 3 and 6, adding 4 forwards gives distances 2,
        // 1 and 2. Part 2 wins first, and 6 ties but is higher, so 2 is evicted.
        int distance = 0;
        int index = 0;
        for (int i = 0; i < views.size(); i++) {
            int viewIndex = views.keyAt(i);
            int viewDistance = Math.abs(addingIndex - viewIndex);
            if (viewDistance == distance) {
                if (loadingForwards && viewIndex < index || !loadingForwards && viewIndex > index) {
                    index = viewIndex;
                }
            } else if (viewDistance > distance) {
                index = viewIndex;
                distance = viewDistance;
            }
        }
        return index;
    }

    /**
     * Returns null when no part is current or when the current part's view has since been evicted,
     * because SparseArray.get gives null for a missing key.
     */
    public BaseInterstitialView getCurrentView() {
        return views.get(currentPartIndex);
    }

    public int getCurrentPartIndex() {
        return currentPartIndex;
    }

    public wp.wattpad.reader.interstitial.model.BaseInterstitial getCurrentInterstitial() {
        BaseInterstitialView currentView = getCurrentView();
        return currentView == null ? null : currentView.getInterstitial();
    }

}
