package wp.wattpad.reader;

import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.media.MediaItem;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * What a reading mode's fragment calls back on the reading screen: the part it shows, the paragraph
 * buffer, paid parts, messages and sharing. The screen has no bars, overlays or keyboard of its
 * own, so those calls change nothing; moving between parts is left to the fragment's own lists.
 */
class ReaderModeCallback implements ReaderCallback {

    private final ReaderActivity activity;
    private final ReaderParagraphBuffer buffer;

    ReaderModeCallback(ReaderActivity activity, ReaderParagraphBuffer buffer) {
        this.activity = activity;
        this.buffer = buffer;
    }

    @Override
    public ReaderParagraphBuffer getBuffer() {
        return buffer;
    }

    /** The fragment moved on to the part at the index: the screen shows it as the part read. */
    @Override
    public void onPageChanged(int currentPage) {
        Part part = activity.getStory().getParts().get(currentPage);
        if (part != activity.getPart()) {
            activity.goToPart(part);
        }
    }

    @Override
    public boolean isPartBlocked(int partIndex) {
        return activity.getStory().getParts().get(partIndex).isLocked();
    }

    /** Opening a part that must be bought first takes the reader to its paywall. */
    @Override
    public void onBlockedPartRequested(int partIndex) {
        activity.goToPart(activity.getStory().getParts().get(partIndex));
    }

    /** The seek bar follows the reader through the part; at its end, the interstitial after it shows. */
    @Override
    public void setScrollFraction(double fraction) {
        activity.bottomBar.setPartProgress((int) Math.round(fraction * 100));
        if (fraction >= 1) {
            activity.showInterstitial();
        }
    }

    @Override
    public void showMessage(String message) {
        SnackbarUtils.showSnackbar(activity.getSnackbarView(), message);
    }

    @Override
    public void showShareDialog(String title, ShareAction action) {
        activity.shareStory(action);
    }


    @Override
    public boolean canNavigate(Direction direction) {
        return false;
    }

    @Override
    public void navigateChapter(Direction direction, int timeout, boolean preferScroll) {
    }

    @Override
    public boolean isPageLoaded(int index) {
        return true;
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public void finishReading() {
    }

    @Override
    public void lockOrientation() {
    }

    @Override
    public void unlockOrientation() {
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setStatusBarVisible(boolean doShow, int progressPercent) {
    }


    @Override
    public void toggleBars(BarToggleMode mode) {
    }

    @Override
    public void skipDirection(Direction direction) {
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
    }

    @Override
    public void setActionBarVisible(boolean visible) {
    }

    @Override
    public void dispatchTouch(MotionEvent ev) {
    }

    @Override
    public void dismissOverlay() {
    }

    @Override
    public void showOverlay() {
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public void showKeyboard() {
    }

    @Override
    public void setViewVisible(View viewId, boolean isVisible) {
    }

    @Override
    public void onMediaSelected(int position, MediaItem item) {
    }

    @Override
    public void shareToApp(String url, ShareAction shareAction, ShareMedium.Type shareType, ResolveInfo shareOption) {
        activity.shareStoryVia(shareAction, shareType, shareOption);
    }

    @Override
    public void refreshAroundCurrentPosition() {
    }

    @Override
    public void showInterstitial(BaseInterstitial interstitial, int position) {
    }

    @Override
    public void scrollToPosition(int position) {
    }

    @Override
    public void highlightComment(CommentSpan comment, int highlightColor, int unhighlightColor) {
    }

    @Override
    public void unhighlightComment(CommentSpan comment, int highlightColor, int unhighlightColor) {
    }

    @Override
    public void onSelectionCleared() {
    }
}
