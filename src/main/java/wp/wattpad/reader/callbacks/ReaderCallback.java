package wp.wattpad.reader.callbacks;

import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;

import wp.wattpad.ads.video.VideoAdManager;
import wp.wattpad.media.MediaItem;
import wp.wattpad.media.video.VideoWebView;
import wp.wattpad.reader.ReaderView;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wattpad.util.spannable.MediaSpan;

/**
 * Calls that reader components make back into the reading screen: navigation, bars, overlays,
 * keyboard, sharing, interstitials, video and inline comment display. Every method is abstract, so
 * each implementation supplies all of them.
 */
public interface ReaderCallback {
  
  /**
   * Directions used for navigating in the reader.
   */
  public enum Direction {
    BACKWARD,
    FORWARD,
  }
  
  public void lockOrientation();
  public void unlockOrientation();
  public void refreshContent();
  public void reload();
  public void finishReading();
  public void onPageChanged(int currentPage);
  public void showLoading();
  public void hideLoading();
  public void setStatusBarVisible(boolean doShow, int progressPercent);
  public void setScrollFraction(double fraction);
  public void toggleBars(BarToggleMode mode);
  
  /**
   * Ways in which the reader's bars can be toggled.
   */
  public enum BarToggleMode {
    TOGGLE_ALL_BARS,
    TOGGLE_ACTION_BAR_ONLY,
    FORCE_ACTION_BAR_SHOWN,
  }
  
  public ReaderParagraphBuffer getBuffer();
  
  public boolean isPageLoaded(int index);
  
  public boolean canNavigate(Direction direction);
  
  /**
   * The direction picks the chapter. The timeout and the scroll preference are passed through
   * unchanged for the implementation to apply.
   */
  public void navigateChapter(Direction direction, int timeout, boolean preferScroll);
  
  public boolean isAdShowing();
  
  public void skipDirection(Direction direction);

  public void setFullscreen(boolean isFullscreen);
  
  public void setActionBarVisible(boolean visible);
  
  public void dispatchTouch(MotionEvent ev);
  
  
  public void dismissOverlay();
  
  public void showOverlay();
  
  public void showMessage(String message);

  public void hideKeyboard();
  
  public void showKeyboard();

  public void setViewVisible(View viewId, boolean isVisible);
  
  public void onMediaSelected(int position, MediaItem item);
  
  public void showShareDialog(String title, ShareAction action);

  public void shareToApp(String url, ShareAction shareAction, ShareMedium.Type shareType, ResolveInfo shareOption);
  
  public void refreshAroundCurrentPosition();
  
  public void showInterstitial(BaseInterstitial interstitial, int position);
  
  public void scrollToPosition(int position);
  
  public void highlightComment(CommentSpan comment, int highlightColor, int unhighlightColor);

  public void unhighlightComment(CommentSpan comment, int highlightColor, int unhighlightColor);
  
  /** Whether the part at the index must be bought before it is shown. */
  public boolean isPartBlocked(int partIndex);

  /** Called instead of showing a part that must be bought first. */
  public void onBlockedPartRequested(int partIndex);

  public void onSelectionCleared();

  /** The paragraph picked with a long press, as a span over its text; null once let go. */
  public void setActiveCommentSpan(CommentSpan commentSpan);

  /** The reading state of the screen: the part shown, the steps between parts, the part list. */
  public ReaderView getReaderView();

  /** The part at the index is shown, as its text or as the interstitial after it. */
  public void setReadingMode(ReaderFragment.ContentType readingMode, int partIndex);

  /** The comment button at the end of the part at the index was tapped. */
  public void setCurrentPage(int partIndex);

  public VideoWebView getVideoView(int partIndex);

  public BaseInterstitialView getInterstitialView();

  public VideoAdManager getAdController();

  /** Opens the comments on the paragraph of the span (and its media, when it has any). */
  public void showCommentSheet(MediaSpan mediaSpan, CommentSpan commentSpan);

  /** The bars came up: the paragraphs of the current part that have comments get their markers. */
  public void showActionBar();

  /** Keeps the screen on while reading, or lets it turn off. */
  public void setKeepScreenOn(boolean keepScreenOn);

  /** The reading mode stops for now (the screen goes to the background). */
  public void pause();

  /** Refreshes the ads shown with the reader. */
  public void showAds();
}
