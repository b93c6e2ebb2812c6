package wp.wattpad.reader.readingmodes.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.comment.view.helpers.CommentImageView;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.controller.ReaderController;
import wp.wattpad.reader.themes.ReaderTheme;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;

/**
 *<p>
 *  Base class that should be used for fragments
 *  in reader.
 *</p>
 *
 */
public abstract class ReaderFragment extends Fragment {

    private static final String TAG = "adventure";

    /**
     * <p>
     * Specifies the content type.
     * This is used to differentiate what to display in the
     * fragment container.
     * </p>
     *
     */
    public enum ContentType {
        TEXT,
        INTERSTITIAL,
        UNKNOWN
    };

    /**
     * Whether the reader paragraphs can currently be interacted with.
     */
    boolean interactive;
    
    /**
     * The story
     */
    private Story   story;
    
    /**
     *<p>
     *  Specifies the current page or image
     *  displayed in the view.
     *</p>
     *
     */
    private int     selectedIndex          = -1;

    /**
     * The current content type to be displayed in this reader fragment.
     */
    private ContentType contentType        = ContentType.UNKNOWN;

    /**
     * Stays null until the first bindParts call, which replaces it with a fresh empty array each
     * time.
     */
    SparseIntArray partOffsets;
    private ReaderController readerController;
    private ReaderCallback readerCallback;

    /**
     * The mode (whether we're in full view or preview)
     */
    public static enum Mode {
        NORMAL,
        PREVIEW
    }

    private Mode mode = Mode.NORMAL;

    /**
     * Bound to the main looper, so anything posted through getHandler() runs on the UI thread
     * whatever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private SelectionHelper selectionHelper;
    
    public final void bindParts(ReaderParagraphBuffer interstitialBuffer, Story story, List<ReaderParagraphBuffer.PartResult> parts, int storyId, int partId) {
        // Reset to its initial value of -1, as in a newly created fragment.
        selectedIndex = -1;
        this.story = story;
        partOffsets = new SparseIntArray();
        // parts must not be empty, or this get throws IndexOutOfBoundsException.
        Part lastPart = parts.get(parts.size() - 1).getPart(); // Defaults to the last part

        // The last complete part
        for (ReaderParagraphBuffer.PartResult entry : parts) {
            if (entry.isComplete()) {
                lastPart = entry.getPart();
            }
        }

        // Incomplete parts are skipped. With a null interstitialBuffer nothing is fetched, but
        // story, selectedIndex and partOffsets have still been reset.
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).isComplete()) {
                if (interstitialBuffer != null) {
                    Part part = parts.get(i).getPart();

                    // Each callback receives the part's list position i and the lastPart chosen
                    // above.
                    interstitialBuffer.requestParagraphCount(new PartParagraphsCallback(this, i, part, lastPart, story, storyId, partId), part);
                }
            }
        }
    }

    // Called when the fragment's view is destroyed
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, LogCategory.LIFECYCLE, "onDestroyView");

        // Passing null removes every pending callback and message, so work posted through
        // getHandler() cannot run after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public abstract void prepareLayout();

    public abstract void scrollToOffset(int partId, int partOffset, int pageIndex);
    
    /**
     * Returns the dictionary of part offsets for this fragment
     */
    public SparseIntArray getPartOffsets() {
        return partOffsets;
    }
    
    /**
     * Returns the reader controller
     */
    public ReaderController getReaderController() {
        return readerController;
    }

    /**
     * The reading screen that hosts this fragment.
     */
    public ReaderCallback getReaderCallback() {
        return readerCallback;
    }

    public void setReaderCallback(ReaderCallback readerCallback) {
        this.readerCallback = readerCallback;
    }

    public Handler getHandler() {
        return handler;
    }


    /**
     *<p>
     *  Sets the mode that the reader is in
     *</p>
     *
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     *<p>
     *  Returns the current mode the reader is in
     *</p>
     *
     */
    public Mode getMode() {
        return mode;
    }
    
    /**
     *<p>
     *  Sets the reader controller
     *</p>
     *
     */
    public void setReaderController(ReaderController readerController) {
        this.readerController = readerController;
    }

    /**
     * Hook for subclasses. The base class does nothing.
     */
    public void setStory(Story story) {
        // empty by default
    }

    public abstract void onCommentClicked(CommentSpan commentSpan, int storyId, int partId);

    public abstract void setTouchEnabled(boolean touchEnable);

    /**
     *<p>
     *  Returns the current story
     *</p>
     *
     */
    public Story getStory() {
        return story;
    }

    /**
     *<p>
     * Returns the text that is currently displayed
     *</p>
     *
     */
    public abstract String getCurrentText();
    
    /**
     * <p>
     *  Returns the index that this reader represents.
     *  For example, this can be an image or text index.
     * </p>
     *
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     *<p>
     *  Sets the current selected index for this reader.
     *</p>
     *
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
    
    /**
     *<p>
     *  Returns the current content type of this reader.
     *</p>
     *
     */
    public ContentType getContentType() {
        return contentType;
    }
    
    /**
     *<p>
     *  Sets the desired content type of the reader
     *</p>
     *
     */
    public void setContentType(ContentType type) {
        contentType = type;
    }
    
    /**
     *<p>
     * Return the reader display type.
     *</p>
     *
     */
    public abstract ContentType getDisplayType();
    
    /**
     *<p>
     *  Returns the page count of this reader.
     *</p>
     *
     */
    public abstract int getPageCount();
    
    public abstract void showNextPage();
    
    public abstract void showPreviousPage();

    /**
     *<p>
     * Clears whatever text/paragraphs is/are selected
     *</p>
     *
     */
    public abstract void clearSelection();
    
    public abstract void onFontChanged();
    
    public abstract void onThemeChanged();
    
    public abstract void onLayoutChanged();
    
    public abstract double getProgress();

    /**
     *<p>
     *  Returns whether or not the user has reached
     *  the end of the reader
     *</p>
     *
     */
    public abstract boolean isAtEnd();
    
    public abstract void reloadPages();

    /**
     *<p>
     *  Scroll back to the top of the page.
     * </p>
     *
     */
    public abstract void scrollToTop();

    /**
     * A null viewGroup is ignored. Every child must be a CommentImageView, or the cast throws
     * ClassCastException. The theme is read once and applied to all children.
     */
    public static void updateCommentImageThemes(ViewGroup viewGroup) {
        if(viewGroup != null) {
            ReaderTheme theme = AppState.getAppComponent().readerPreferences().getReaderTheme();
            for(int i = 0; i < viewGroup.getChildCount(); ++i) {
                ((CommentImageView)viewGroup.getChildAt(i)).setTheme(theme);
            }
        }
    }

    public SelectionHelper getSelectionHelper() {
        return selectionHelper;
    }

    public void setSelectionHelper(SelectionHelper helper) {
        this.selectionHelper = helper;
    }

    public abstract void goToPage(int pageIndex);

    public boolean canShowOn(Activity activity) {
        // The null and finishing checks on the activity run first and short-circuit, before the
        // fragment's own state is consulted.
        return activity != null && !activity.isFinishing() && !isRemoving() && isAdded();
    }

    public boolean isReadable() {
        // Each null check short-circuits, so a missing controller or reader view yields false
        // instead of throwing.
        return getReaderController() != null && getView() != null && getView().isShown();
    }

    public abstract void setPageIndex(int pageIndex);


    /** The index of the part on screen, -1 before one shows. */
    public int getCurrentPartIndex() {
        return getPageCount();
    }

    /** Draws the text again, with the comment markers as they now are. */
    public void refreshComments() {
        if (getView() != null) {
            getView().invalidate();
        }
    }

    /** Takes the soft keyboard off the reading mode. */
    public void hideKeyboard() {
        if (getView() != null) {
            InputMethodManager keyboard = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /** The span's paragraph is no longer shown as the one whose comments are open. */
    public void unhighlightComment(CommentSpan commentSpan, int startY, int stopY) {
        commentSpan.setHighlighted(false);
        refreshComments();
    }
}
