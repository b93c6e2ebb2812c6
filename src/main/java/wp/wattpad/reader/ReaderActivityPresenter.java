/*
 * Turns the reader's callbacks (bar toggles, part changes, scroll progress, sharing, comments,
 * interstitials, orientation) into calls on the ReaderActivity held by a weak reference; each
 * method first fetches the activity and does nothing, or returns null or false, when it is gone.
 * setReadingMode is the main path: when a part is shown it logs reading start and stop events,
 * updates the interstitial view, pauses the previous video, marks the part read, fills the bottom
 * bar, asks for the next interstitial, registers the part for comments and looks up surveys. It
 * then stores the part index, which later calls compare against. inputBlocked links setViewVisible
 * to toggleBars, refreshMissed links refreshAroundCurrentPosition to onPageChanged, and
 * pendingRequest keeps at most one survey lookup alive. Several UI changes are posted with a 200
 * or 500 ms delay through ThreadUtils.
 */
package wp.wattpad.reader;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import wp.wattpad.AppState;
import wp.wattpad.ads.video.VideoAdManager;
import wp.wattpad.create.ui.dialogs.TagUserProfileDialog;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.media.MediaItem;
import wp.wattpad.media.activities.MediaSlideshowActivity;
import wp.wattpad.media.video.VideoWebView;
import wp.wattpad.models.EventParameter;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.interstitial.InterstitialManager;
import wp.wattpad.reader.interstitial.helper.InterstitialHelper;
import wp.wattpad.reader.interstitial.model.EmptyInterstitial;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.PrewatchInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wattpad.reader.interstitial.views.FuturesPreWatchInterstitialView;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.ReaderNavigation;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.readingmodes.paging.PageModeReaderFragment;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.survey.SurveyManager;
import wp.wattpad.survey.model.Survey;
import wp.wattpad.survey.model.SurveyLocation;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wattpad.util.spannable.MediaSpan;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.vc.models.ReaderAdPart;
import wp.wattpad.vc.models.ReaderAdResponse;
import wp.wattpad.vc.models.ReaderAdSection;
import wp.wpbeta.R;

/**
 * Implements every ReaderCallback method by forwarding to the activity. showKeyboard and
 * scrollToPosition have empty bodies.
 */
public class ReaderActivityPresenter implements ReaderCallback {

	/**
	 * A weak reference does not keep the activity alive, so every method calls get() and handles
	 * null.
	 */
	private final WeakReference<ReaderActivity> activityRef;
	/**
	 * Fragment part index seen on the last valid setScrollFraction call, -1 before the first one;
	 * it keeps progress from being flagged after moving back.
	 */
	private int lastReadPage;
	/**
	 * Part index handled by the last completed setReadingMode, -1 before any. setReadingMode reads
	 * it as the previous part and overwrites it only at its end.
	 */
	private int currentPartIndex;
	/**
	 * True while a view added by setViewVisible(v, true) is on screen; toggleBars ignores every
	 * request while it is set.
	 */
	private boolean inputBlocked;
	/** Comment counts came while the first page was laid out: the text is laid out again once it shows. */
	private boolean refreshMissed;
	/**
	 * Survey lookup started by setReadingMode. It starts as an already disposed Disposable so the
	 * first dispose() call has something to act on.
	 */
	private Disposable pendingRequest;

	public ReaderActivityPresenter(WeakReference<ReaderActivity> parent) {
		activityRef = parent;
		lastReadPage = -1;
		currentPartIndex = -1;
		pendingRequest = io.reactivex.disposables.Disposables.disposed();
	}

	// Exposes the last handled part index to helper classes
	public static final int getCurrentPartIndex(ReaderActivityPresenter presenter) {
		return presenter.currentPartIndex;
	}

	@Override
	public void toggleBars(final ReaderCallback.BarToggleMode barMode) {

		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else if (inputBlocked) { //if touches are blocked nothing to be done
			return;
		} else if (barMode == ReaderCallback.BarToggleMode.TOGGLE_ALL_BARS) {
			// Only the all-bars toggle is deferred, by 200 ms. The action-bar modes below act at
			// once.
			ThreadUtils.postDelayed(new ToggleAllBarsRunnable(activity), 200L);
		} else if (barMode == ReaderCallback.BarToggleMode.TOGGLE_ACTION_BAR_ONLY ||
				barMode == ReaderCallback.BarToggleMode.FORCE_ACTION_BAR_SHOWN) {
			// FORCE_ACTION_BAR_SHOWN never takes the hide branch, so it always ends up showing the
			// bar. TOGGLE_ACTION_BAR_ONLY hides the bar when it is showing.
			if (activity.getSupportActionBar().isShowing() &&
					barMode != ReaderCallback.BarToggleMode.FORCE_ACTION_BAR_SHOWN) {
				activity.getSupportActionBar().hide();
				activity.onActionBarHidden();
			} else {
				// When an interstitial is on screen, its own bars are marked shown together with
				// the action bar.
				if (activity.getReaderFragment().getContentType() == ReaderFragment.ContentType.INTERSTITIAL) {
					activity.setInterstitialBarsShown(true);
				}
				activity.getSupportActionBar().show();
				activity.onActionBarShown();
			}
		}
	}

	@Override
	public void dismissOverlay() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else if (activity.isOverlayShown() && !activity.isOverlayPinned()) {
			activity.hideOverlay();
		}
	}

	@Override
	public ReaderView getReaderView() {
		ReaderActivity activity = activityRef.get();
		return activity != null ? activity.getReaderView() : null;
	}

	@Override
	public void setKeepScreenOn(final boolean keepScreenOn) {

		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// The flag is applied by a runnable 200 ms later, not by this call.
			ThreadUtils.postDelayed(new KeepScreenOnRunnable(activity, keepScreenOn), 200L);
		}
	}

	@Override
	public void refreshContent() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			ThreadUtils.postDelayed(new RefreshContentRunnable(activity), 200L);
		}
	}

	@Override
	public void reload() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			activity.reload();
		}
	}

	@Override
	public void navigateChapter(ReaderCallback.Direction direction, int currentPartIndex,
			boolean shouldAdvertise) {
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			final InterstitialHelper helper = activity.getInterstitialHelper();

			// Without a helper the method returns before the chapter navigation count changes.
			if (helper == null) {
				return;
			}

			// Only in paging mode is the interstitial title set, using the part at the index
			// passed in.
			if (activity.getReaderFragment() instanceof PageModeReaderFragment) {
				Part newPart = PartUtils.getPartAt(activity.getStory(), currentPartIndex);

				BaseInterstitialView view = helper.getInterstitialView();
				if (view != null) {
					view.setInterstitialTitle(newPart.getTitle());
				}
			}

			// chapterNavigationCount counts steps since setReadingMode last reset it to 0:
			// backward subtracts one and forward adds one.
			if (direction == ReaderCallback.Direction.BACKWARD) {
				activity.getReaderView().setChapterNavigationCount(activity.getReaderView().getChapterNavigationCount() - 1);
			} else if (direction == ReaderCallback.Direction.FORWARD) {
				activity.getReaderView().setChapterNavigationCount(activity.getReaderView().getChapterNavigationCount() + 1);

				// Example: with the count at 2, a forward step makes it 3; the chapter prompt
				// shows if it has not been shown and the reader view allows it. The VC banner is
				// checked only when the prompt branch is not taken, and needs at least 5 steps
				// plus shouldAdvertise.
				if (activity.getReaderView().getChapterNavigationCount() >= 3 &&
						!activity.isChapterPromptShown() &&
						activity.getReaderView().shouldShowChapterPrompt()) {
					activity.showChapterPrompt();
				} else if (shouldAdvertise) {
					if (activity.getReaderView().getChapterNavigationCount() >= 5 &&
							activity.getReaderView().shouldShowVcBanner()) {
						activity.showVcBanner();
					}
				}

				// Two or more forward steps count as having advanced, whatever prompt or banner
				// decision was made above.
				if (activity.getReaderView().getChapterNavigationCount() >= 2) {
					activity.setHasAdvanced(true);
				}
			}
		}
	}

	@Override
	public void setReadingMode(ReaderFragment.ContentType readingMode, final int indexOfChapter) {
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Any unpinned overlay is closed before the new part is set up.
			dismissOverlay();

			// Read necessary data from the view
			final Story currentStory = activity.getStory();
			ReaderView readerView = activity.getReaderView();

			// Stays false when there is no ad response. It is read here and passed on later to
			// requestInterstitial.
			boolean displayShownOnLoad = false;
			if (readerView.getReaderAdResponse() != null) {
				displayShownOnLoad = readerView.getReaderAdResponse().isDisplayShownOnLoad();
			}

			activity.getReaderView().setCurrentPartIndex(indexOfChapter);

			// Progress is flagged as updated when the new index is past the story's current part.
			if (indexOfChapter > currentStory.getCurrentPart().getPartIndex()) {
				activity.getReaderView().setProgressUpdated(true);
			}

			Part part = PartUtils.getPartAt(currentStory, indexOfChapter);

			// The reading progress points at the new part before the lock check, so a locked part
			// still becomes the current one.
			currentStory.getReadingProgress().setCurrentPartId(part.getId());

			// A locked part stops here. No analytics, read marking, UI update or survey runs, and
			// currentPartIndex keeps its old value.
			if (part.isLocked()) {
				activity.showLockedPart();
				return;
			}

			AnalyticsManager analytics = AnalyticsManager.getInstance();
			// Interstitial on the same part means the reader reached its end, so a stop event is
			// sent with "1.0". On a different part, the stop event is for the part left: "1.0"
			// when moving forward and "0.0" otherwise. For example, 2 to 3 gives 1.0 and 4 to 3
			// gives 0.0.
			if (readingMode == ReaderFragment.ContentType.INTERSTITIAL) {
				if (currentPartIndex == indexOfChapter) {
					String storyId = currentStory.getId();
					String partId = PartUtils.getPartAt(currentStory, indexOfChapter).getId();
					String percent = "1.0";
					int totalParts = PartUtils.getPartCount(currentStory);

					EventParameter[] params = {
							new EventParameter("storyid", storyId),
							new EventParameter("partid", partId),
							new EventParameter("read_percent", percent),
							new EventParameter("published_parts", totalParts)
					};

					analytics.sendEvent("reading", null, "progress", "stop", params);
				} else {
					double readPercent = 1.0;
					if (currentPartIndex >= indexOfChapter) {
						readPercent = 0.0;
					}
					String storyId = currentStory.getId();
					String partId = PartUtils.getPartAt(currentStory, currentPartIndex).getId();
					String percent = String.valueOf(readPercent);
					int totalParts = PartUtils.getPartCount(currentStory);

					EventParameter[] params = {
							new EventParameter("storyid", storyId),
							new EventParameter("partid", partId),
							new EventParameter("read_percent", percent),
							new EventParameter("published_parts", totalParts)
					};

					analytics.sendEvent("reading", null, "progress", "stop", params);
				}

			} else if (readingMode == ReaderFragment.ContentType.TEXT) {
				if (currentPartIndex == -1 || currentPartIndex == indexOfChapter) {
					String storyId = currentStory.getId();
					String partId = part.getId();
					String percent = PartUtils.formatProgress(currentStory.getReadingProgress().getReadPercent());
					int totalParts = PartUtils.getPartCount(currentStory);

					EventParameter[] params = {
							new EventParameter("storyid", storyId),
							new EventParameter("partid", partId),
							new EventParameter("read_percent", percent),
							new EventParameter("published_parts", totalParts)
					};

					analytics.sendEvent("reading", null, "progress", "start", params);
				} else {
					double readPercent = 1.0;
					if (currentPartIndex < indexOfChapter) {
						readPercent = 0.0;
					}
					String storyId = currentStory.getId();
					String partId = PartUtils.getPartAt(currentStory, currentPartIndex).getId();
					String percent = PartUtils.formatProgress(currentStory.getReadingProgress().getReadPercent());
					int totalParts = PartUtils.getPartCount(currentStory);

					EventParameter[] params = {
							new EventParameter("storyid", storyId),
							new EventParameter("partid", partId),
							new EventParameter("read_percent", percent),
							new EventParameter("published_parts", totalParts)
					};

					analytics.sendEvent("reading", null, "progress", "stop", params);

					percent = String.valueOf(readPercent);
					partId = part.getId();

					EventParameter[] params1 = {
							new EventParameter("storyid", storyId),
							new EventParameter("partid", partId),
							new EventParameter("read_percent", percent),
							new EventParameter("published_parts", totalParts)
					};

					analytics.sendEvent("reading", null, "progress", "start", params1);
				}
			}

			final InterstitialHelper currentInterstitialHelper = activity.getInterstitialHelper();

			// With an interstitial view, showing the interstitial updates its title when the part
			// changed, calls onDisplayed, logs the render and shows ads. Any other content type
			// calls onHidden.
			if (currentInterstitialHelper != null && currentInterstitialHelper.getInterstitialView() != null) {
				if (readingMode == ReaderFragment.ContentType.INTERSTITIAL) {
					if (currentPartIndex != indexOfChapter) {
						BaseInterstitialView view = currentInterstitialHelper.getInterstitialView();
						if (view != null) {
							view.setInterstitialTitle(part.getTitle());
						}
					}

					BaseInterstitialView view = currentInterstitialHelper.getInterstitialView();
					if (view != null) {
						view.onDisplayed();
					}

					InterstitialManager.getInstance().logRendered(currentStory, part.getId(), view);

					showAds();

				} else {
					BaseInterstitialView view = currentInterstitialHelper.getInterstitialView();
					if (view != null) {
						view.onHidden();
					}
				}
			}

			// Stop the previous video
			if (currentPartIndex != indexOfChapter) {
				VideoWebView videoWebView = activity.getVideoView(currentPartIndex);

				if (videoWebView != null && videoWebView.isPlaying()) {
					videoWebView.pauseVideo();
				}

				if (currentPartIndex < indexOfChapter) {
					activity.setHasAdvanced(true);
				}
			}

			// Mark the part as read
			if (!activity.getReadPartIds().contains(part.getId())) {
				activity.getReaderManager().markPartRead(new MarkPartReadListener(activity), part);
			}

			// Update UI for new chapter
			activity.onPartSelected(indexOfChapter);

			// Bottom bar counts come from the part's social details. The voted state comes from
			// the shared vote manager.
			activity.getBottomBar().setCommentCount(part.getSocialDetails().getCommentCount());

			boolean isVoted = AppState.getAppComponent().voteManager().isVoted(part);
			activity.getBottomBar().setVoteCount(part.getSocialDetails().getVoteCount(), isVoted);
			activity.getBottomBar().setReadCount(part.getReadCount());

			// Resets the step counter that navigateChapter uses, so its thresholds count from the
			// part just shown.
			activity.getReaderView().setChapterNavigationCount(0);

			// A new interstitial is requested only when the part changes. The navigation amount
			// comes from the old and new indexes.
			if (currentPartIndex != indexOfChapter) {
				int navAmount = ReaderNavigation.getNavigationAmount(currentPartIndex, indexOfChapter);
				InterstitialManager.getInstance().requestInterstitial(part, currentStory, displayShownOnLoad, navAmount);
			}

			if (readingMode == ReaderFragment.ContentType.INTERSTITIAL) {
				InterstitialManager.getInstance().onInterstitialDisplayed(part.getId());
			}


			// The maximum of 100 matches setScrollFraction, which scales the fraction to 0–100.
			activity.getBottomBar().setUserFacingMaximumPartProgress(100);

			// In text mode the part is registered once with the comment manager, with the
			// activity's presenter as listener, so comment counts can trigger refreshes.
			if (readingMode == ReaderFragment.ContentType.TEXT) {

				// Registers every part thats loaded with us
				CommentManager store = AppState.getAppComponent().commentManager();
				Part s = PartUtils.getPartAt(currentStory, indexOfChapter);
				if (!store.isPartRegistered(s.getId())) {
					store.registerPart(s.getId(), activity.getPresenter());
				}

				if (currentInterstitialHelper != null && currentInterstitialHelper.getInterstitialView() instanceof FuturesPreWatchInterstitialView) {
					activity.onPrewatchInterstitialShown();
				}
			}

			// Check for a survey at the end of the story, or when moving forward past a part
			SurveyManager surveyManager = AppState.getAppComponent().surveyManager();

			// The last part (index numParts - 1) asks for an end-of-story survey. Moving forward
			// from a known part asks for an end-of-part survey for the part just left. Moving back
			// or a first load asks for none. The old lookup is disposed first, and survey errors
			// are ignored.
			if (indexOfChapter == currentStory.getNumParts() - 1) {
				pendingRequest.dispose();
				pendingRequest = surveyManager
						.getSurveyForLocation(SurveyLocation.END_OF_STORY, currentStory)
						.subscribe(new EndOfStorySurveyConsumer(activity, surveyManager, currentStory),
						   surveyError -> { //nothing to do here
						   },
						   new EndOfStorySurveyCompleteAction(this, indexOfChapter, currentStory, surveyManager, activity));
			} else if (currentPartIndex != -1 && currentPartIndex < indexOfChapter) {
				pendingRequest.dispose();
				Part currentPart = PartUtils.getPartAt(currentStory, currentPartIndex);
				pendingRequest = surveyManager
						.getSurveyForLocation(SurveyLocation.END_OF_PART, currentPart)
						.subscribe(new SurveyConsumer<Survey>(activity, surveyManager, currentPart),
						   surveyError -> {
							   //nothing to do here
						   });
			}

			// Saved last, because every check above compares the new index with the previous one.
			currentPartIndex = indexOfChapter;
		}
	}

	@Override
	public void setScrollFraction(double cumulativeScrollFraction) {
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// A fraction outside 0.0–1.0 is only logged; nothing else changes.
			if (cumulativeScrollFraction < 0.0 || cumulativeScrollFraction > 1.0) {
				Logger.error(ReaderPresenterLog.getLogTag(), LogCategory.OTHER,
						"Invalid progress passed to onProgressChanged: " +
								cumulativeScrollFraction);
			} else {
				Logger.info(ReaderPresenterLog.getLogTag(), LogCategory.OTHER,
						"progress changed to: " + cumulativeScrollFraction);
				// For example, 0.374 becomes 37.4 and is rounded to 37.
				activity.getBottomBar().setPartProgress((int) Math.round(100 * cumulativeScrollFraction));

				int newCurrentPage = activity.getReaderFragment().getCurrentPartIndex();
				// Progress is flagged only when the fraction passes the stored read percent and
				// the fragment's index has not dropped below the last one seen. For example, last
				// 3, now 3, stored 0.5 and fraction 0.6 is flagged.
				if (newCurrentPage >= lastReadPage && activity.getStory() != null) {
					if (cumulativeScrollFraction > activity.getStory().getReadingProgress().getReadPercent()) {
						activity.getReaderView().setProgressUpdated(true);
					}
				}

				// Updated on every valid call, even when nothing was flagged.
				lastReadPage = newCurrentPage;

				// The bars are hidden while the page is still moving or when the view is at its
				// end.
				if (!activity.getReaderView().getPageState().isSettled() ||
						activity.getReaderView().isAtEnd()) {
					activity.setBarsVisible(false);
				}

				// At the end of a part, the interstitial fetched for it shows.
				int partIndex = activity.getReaderView().getCurrentPartIndex();
				// Only an exact 1.0 with a fetched interstitial for a valid index shows it.
				if (cumulativeScrollFraction == 1.0 && partIndex >= 0
						&& InterstitialManager.getInstance().getInterstitial(activity.getStory(), partIndex) != null) {
					showInterstitial(InterstitialManager.getInstance().getInterstitial(activity.getStory(), partIndex), partIndex);
				}
			}
		}
	}

	@Override
	public void setStatusBarVisible(boolean visible, int currentPageIndex) {
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Sends a vote button event when analytics are on and the part at this index is not
			// voted, then hands the click to onVoteClicked. The event's part id comes from the
			// reading progress, not from this index.
			Part part = PartUtils.getPartAt(activity.getStory(), currentPageIndex);

			if (AppState.getAppComponent().analyticsSettings().isEnabled() && !part.isVoted()) {
				AnalyticsManager.getInstance().sendEvent("reading", "part_end", "button", "vote", new EventParameter("partid",
						activity
								.getStory().getReadingProgress().getCurrentPartId()));
			}

			activity.onVoteClicked(visible, currentPageIndex);
		}
	}

	@Override
	public void setCurrentPage(int currentPageIndex) {
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Sends a comment button event when analytics are on, then passes the index to
			// onCommentClicked.
			if (AppState.getAppComponent().analyticsSettings().isEnabled()) {
				AnalyticsManager.getInstance().sendEvent("reading", "part_end", "button", "comment", new EventParameter("partid", activity
						.getStory().getReadingProgress().getCurrentPartId()));
			}

			activity.onCommentClicked(currentPageIndex);
		}
	}

	@Override
	public void showShareDialog(String wptSection, ShareAction action) {
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// The event is filed under the caller's section name before the share dialog opens.
			if (AppState.getAppComponent().analyticsSettings().isEnabled()) {
				AnalyticsManager.getInstance().sendEvent("reading", wptSection, "button", "share", new EventParameter("partid",
						activity.getStory().getReadingProgress().getCurrentPartId()));
			}
			activity.showShareDialog(action);
		}
	}

	@Override
	public void shareToApp(String wptSection, ShareAction action, ShareMedium.Type mediumType,
			ResolveInfo resolveInfo) {
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Logs the share under the caller's section, then shares straight to the chosen app.
			if (AppState.getAppComponent().analyticsSettings().isEnabled()) {
				AnalyticsManager.getInstance().sendEvent("reading", wptSection, "button", "share", new EventParameter("partid",
						activity.getStory().getReadingProgress().getCurrentPartId()));
			}

			activity.share(action, mediumType, resolveInfo);
		}
	}

	@Override
	public boolean canNavigate(ReaderCallback.Direction direction) {

		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return false;
		}

		// The current index comes from the reader view; below 0 no part is known, so no move is
		// allowed. For example, index 2 going forward checks isPageLoaded(3).
		int currentIndex = activity.getReaderView().getCurrentPartIndex();

		if (currentIndex < 0) {
			return false;
		} else {
			int newIndex = currentIndex + (direction == ReaderCallback.Direction.FORWARD ? 1 : -1);

			return isPageLoaded(newIndex);
		}
	}

	@Override
	public boolean isPageLoaded(int pageIndex) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return false;
		}

		Story story = activity.getStory();

		// Indexes outside the story, or without a part id, are never loaded.
		if (pageIndex < 0 || pageIndex >= story.getNumParts()) {
			return false;
		}

		String partId = PartUtils.getPartIdAt(story, pageIndex);

		if (partId == null) {
			return false;
		}

		// Returns true only when the reader-ad response has a section whose part list holds an
		// entry with this part id that is not hidden and is available. A missing response,
		// section, list or entry gives false, and the first matching entry decides.
		ReaderAdResponse readerAdResponse = activity.getReaderView().getReaderAdResponse();
		if (readerAdResponse != null) {
			ReaderAdSection readerAdSection = readerAdResponse.getSection();
			if (readerAdSection != null) {
				List<ReaderAdPart> readerAdParts = readerAdSection.getParts();
				if (readerAdParts != null) {
					ReaderAdPart readerAdPart = null;
					for (ReaderAdPart currentReaderAdPart : readerAdParts) {
						if (partId.equals(currentReaderAdPart.getPartId())) {
							readerAdPart = currentReaderAdPart;
							break;
						}
					}

					if (readerAdPart != null) {
						return !readerAdPart.isHidden() && readerAdPart.isAvailable();
					}
				}
			}
		}

		return false;
	}

	@Override
	public void skipDirection(ReaderCallback.Direction direction) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		// Moves one part only when canNavigate allows it; the index is worked out again here the
		// same way.
		if (canNavigate(direction)) {
			int currentIndex = activity.getReaderView().getCurrentPartIndex();
			int newIndex = currentIndex + (direction == ReaderCallback.Direction.FORWARD ? 1 : -1);
			activity.goToPart(newIndex);
		}
	}

	@Override
	public void onPageChanged(int pageIndex) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		// No reader-ad section is fetched (isPageLoaded), so any part of the story opens.
		if (pageIndex >= 0 && pageIndex < activity.getStory().getParts().size()) {
			activity.goToPart(pageIndex);
		}
		// A refresh missed while laying out is run once, posted rather than run inline, and the
		// flag is cleared first so it runs only once.
		if (refreshMissed) {
			refreshMissed = false;
			ThreadUtils.post(this::refreshAroundCurrentPosition);
		}
	}

	@Override
	public void pause() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		ReaderView readerView = getReaderView();

		// The snackbar shows only when media has not loaded and there is no network connection.
		if (readerView != null && !readerView.isMediaLoaded()) {
			if (!NetworkUtils.getInstance().isConnected()) {
				Snackbar
						.make(activity.getReaderLayout(), R.string.reader_no_internet_cant_load_media,
						   Snackbar.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onMediaSelected(int partIndex, MediaItem media) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		Context context = activity;
		String storyId = activity.getStory().getId();
		// Opens the media slideshow for the part at the given index and the selected item.
		Part part = PartUtils.getPartAt(activity.getStory(), partIndex);

		activity.startActivity(
				MediaSlideshowActivity.newIntent(context, storyId, part, activity.getStory().getTitle(),
										 media, true, true, false));
	}

	@Override
	public void setViewVisible(View v, boolean visible) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		// Views are added to and removed from the reading-mode container. Calls with true and
		// false must be paired, or input stays blocked.
		ViewGroup container = (ViewGroup) activity.findCachedViewById(R.id.reader_mode_container);

		if (visible) {
			//if we're becoming visible, lock everything
			inputBlocked = true;
			dismissOverlay();
			container.addView(v);
		} else {
			inputBlocked = false;
			container.removeView(v);
		}
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Fullscreen maps to scrolling mode, anything else to paging mode.
			activity.switchReadingMode(fullscreen ? ReadingMode.SCROLLING : ReadingMode.PAGING);
		}
	}

	@Override
	public void highlightComment(CommentSpan commentSpan, int startY, int stopY) {
		ReaderActivity activity = activityRef.get();

		// Needs a story with a current part, because the event reads the story and part ids.
		if (activity == null || activity.getStory() == null || activity.getStory().getCurrentPart() == null) {
			return;
		} else {
			AnalyticsManager.getInstance().sendEvent("reading", "comment", "inline", "click",
					new EventParameter("storyid", activity.getStory().getId()),
					new EventParameter("partid", activity.getStory().getReadingProgress().getCurrentPartId()),
					new EventParameter("paragraph_id", commentSpan.getParagraphId()));
			// The inline comments open first, then the span's highlight is cleared.
			activity.showInlineComments(commentSpan.getPartId(), commentSpan, startY, stopY);
			commentSpan.setHighlighted(false);
		}
	}

	@Override
	public void hideKeyboard() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Comments are refreshed before the keyboard is hidden.
			activity.getReaderFragment().refreshComments();
			activity.getReaderFragment().hideKeyboard();
		}
	}

	@Override
	public void showActionBar() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		Story story = activity.getStory();

		if (story == null) {
			return;
		} else {
			// Rebuilds the inline comment markers for the story's current part, not only the
			// action bar; nothing happens while the activity is finishing or has no paragraph
			// buffer.
			if (!activity.isFinishing() && activity.getParagraphBuffer() != null) {
				Part currentPart = story.getCurrentPart();

				File textFile = currentPart == null ? null : currentPart.getTextFile();
				PartIndexer.PartInfo partInfo = PartIndexer
						.getPartInfo(textFile == null ? null : textFile.getPath());

				if (partInfo != null && !partInfo.isEmpty()) {
					String currentPartId = currentPart.getId();

					ArrayList<String> unArchivedCommentThreadArrayList = new ArrayList<>(
							partInfo.getParagraphs().size());
					ArrayList<Integer> archivedCommentThreadArrayList = new ArrayList<>(
							partInfo.getParagraphs().size());

					// Collects the id and index of each paragraph whose comment count is above
					// zero. The tracker's entries for the part are replaced with those ids.
					for (PartIndexer.ParagraphInfo paragraphTextInfo : partInfo.getParagraphs()) {

						String paraId = paragraphTextInfo.getParagraphId();
						if (AppState.getAppComponent().commentManager().getCommentCount(
								currentPartId,
								paraId) > 0) {
							unArchivedCommentThreadArrayList.add(paraId);
							archivedCommentThreadArrayList.add(paragraphTextInfo.getIndex());
						}
					}

					activity.getInlineCommentTracker().replaceEntries(currentPartId, unArchivedCommentThreadArrayList);

					int currentPartIndex = PartUtils.getPartIndex(currentPart, story);
					// The buffer is read again on each step. If it turns null the method returns
					// before refreshComments runs.
					for (int paraNum : archivedCommentThreadArrayList) {
						if (activity.getParagraphBuffer() == null) {
							return;
						}
						activity.getParagraphBuffer().prefetchParagraph(new CommentMarkerListener(activity), currentPartIndex, paraNum);
					}
				}

				// Runs even when no part info was found, so the comments are still refreshed.
				activity.getReaderFragment().refreshComments();
			}
		}
	}

	public void setActiveCommentSpan(CommentSpan commentSpan) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			activity.setActiveCommentSpan(commentSpan);
		}
	}

	/**
	 * Hides the keyboard (which refreshes comments), shows ads if allowed, then clears the shared
	 * comment manager.
	 */
	public void resetReader() {
		hideKeyboard();
		showAds();
		AppState.getAppComponent().commentManager().clear();
	}

	@Override
	public void finishReading() {
		// The system UI is reset even when the activity is gone. The low-profile flag is then
		// added to the existing flags with a bitwise OR.
		AppState.getAppComponent().systemUiManager().reset();

		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		View decorView = activity.getWindow().getDecorView();

		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
												View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	@Override
	public void showLoading() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			activity.showLoadingSpinner();
		}
	}

	@Override
	public void hideLoading() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			activity.hideLoadingSpinner();
		}
	}

	@Override
	public void lockOrientation() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// lock orientation
			activity.getReaderView().setOrientationLocked(true);

			ThreadUtils.postDelayed(new LockOrientationRunnable(activity), 500);
		}
	}

	@Override
	public void unlockOrientation() {
		// unlock orientation
		final ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Mirrors lockOrientation: the flag is set now and the runnable runs 500 ms later.
			activity.getReaderView().setOrientationUnlocked(true);
			ThreadUtils.postDelayed(new UnlockOrientationRunnable(activity), 500);
		}
	}

	@Override
	public void unhighlightComment(CommentSpan commentSpan, int startY, int stopY) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// A span whose highlight start equals its end has nothing to clear, so the fragment is
			// not called.
			if (commentSpan.getHighlightStart() != commentSpan.getHighlightEnd()) {
				activity.getReaderFragment().unhighlightComment(commentSpan, startY, stopY);
			}
		}
	}

	@Override
	public void showAds() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			// Only an activity that is neither finishing nor destroyed, and whose ad is marked as
			// showing, is asked to show it.
			if (!activity.isFinishing() && !activity.isDestroyed() && activity.isAdShowing()) {
				activity.showAd();
			}
		}
	}

	@Override
	public ReaderParagraphBuffer getBuffer() {
		ReaderActivity activity = activityRef.get();

		if (activity != null) {
			return activity.getParagraphBuffer();
		} else {
			return null;
		}
	}

	@Override
	public VideoWebView getVideoView(int partIndex) {
		ReaderActivity activity = activityRef.get();

		if (activity != null) {
			return activity.getVideoView(partIndex);
		} else {
			return null;
		}
	}

	@Override
	public void showInterstitial(BaseInterstitial interstitial, int currentPartIndex) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			InterstitialHelper helper = activity.getInterstitialHelper();

			if (helper == null) {
				return;
			}

			VideoAdManager adController = getAdController();
			Story story = activity.getStory();

			// A prewatch interstitial whose video is not ready is logged as a failed serve for its
			// part and replaced with an empty interstitial. Without an ad controller it is
			// rendered as it is.
			if (interstitial instanceof PrewatchInterstitial && adController != null) {
				if (!adController.isVideoReady(story.getId())) {
					// Selected a prewatch ad when no prewatch ad is actually ready.
					Logger.infoInMethod(ReaderPresenterLog.getLogTag(), "onInterstitialRenderRequested", LogCategory.OTHER,
										   "Rendering empty interstitial since video isn't ready yet");

					Part part = ((PrewatchInterstitial) interstitial).getPrewatchData().getServe().getPart();
					InterstitialManager.getInstance().logFailedServe(part);
					interstitial = new EmptyInterstitial();
				}
			}

			helper.render(story, currentPartIndex, interstitial);
		}
	}

	@Override
	public void dispatchTouch(MotionEvent event) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		} else {
			InterstitialHelper helper = activity.getInterstitialHelper();

			if (helper == null) {
				return;
			}

			BaseInterstitialView interstitial = helper.getInterstitialView();

			// An ACTION_UP that the interstitial does not handle toggles the action bar, but only
			// while an interstitial is shown on the story's last part.
			if (interstitial != null && !interstitial.handleTouchEvent(event)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				ReaderFragment fragment = activity.getReaderFragment();

				if (fragment.getDisplayType() == ReaderFragment.ContentType.INTERSTITIAL &&
						fragment.getCurrentPartIndex() == activity.getStory().getParts().size() - 1) {
					toggleBars(ReaderCallback.BarToggleMode.TOGGLE_ACTION_BAR_ONLY);
				}
			}
		}
	}

	@Override
	public BaseInterstitialView getInterstitialView() {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return null;
		} else {
			InterstitialHelper helper = activity.getInterstitialHelper();

			if (helper != null) {
				return helper.getInterstitialView();
			} else {
				return null;
			}
		}
	}

	@Override
	public VideoAdManager getAdController() {
		ReaderActivity activity = activityRef.get();

		// Reads the activity's videoAdManager field directly.
		return activity != null ? activity.videoAdManager : null;
	}

	@Override
	public void showMessage(String uname) {
		ReaderActivity activity = activityRef.get();

		if (activity == null) {
			return;
		}

		// Opens the tag-user profile dialog for the given name without a fragment tag.
		final DialogFragment dialog = TagUserProfileDialog.newInstance(uname);
		dialog.show(activity.getSupportFragmentManager(), null);
	}

	@Override
	public void showCommentSheet(MediaSpan mediaSpan, CommentSpan
			commentSpan) {

		ReaderActivity activity = activityRef.get();

		if (activity != null) {
			activity.showMediaComments(mediaSpan, commentSpan);
		}
	}

	@Override
	public boolean isAdShowing() {
		ReaderActivity readerActivity = activityRef.get();

		return readerActivity != null ? readerActivity.isAdShowing() : false;
	}

	@Override
	public void setActionBarVisible(boolean visible) {
		// True forces the action bar to show; false goes through toggleBars' toggle path.
		toggleBars(visible ? ReaderCallback.BarToggleMode.FORCE_ACTION_BAR_SHOWN : ReaderCallback.BarToggleMode.TOGGLE_ACTION_BAR_ONLY);
	}

	@Override
	public void showOverlay() {
		ReaderActivity activity = activityRef.get();
		if (activity != null) {
			activity.showOverlay();
		}
	}

	@Override
	public void showKeyboard() {
	}

	@Override
	public void refreshAroundCurrentPosition() {
		// Always posts the delayed content refresh first, then lays the text out again only when
		// the activity can do so safely.
		refreshContent();
		// The reading mode lays its text out again from where the reader is, as after a font change;
		// not before a page shows or while a part waits to open, as that would drop the pending work.
		ReaderActivity activity = activityRef.get();
		// Requires a live, initialized activity with no pending load and a fragment whose page
		// count is not negative. When there is a fragment but a condition fails, refreshMissed
		// makes onPageChanged retry. Without an activity or fragment nothing is remembered.
		if (activity != null && !activity.isFinishing() && activity.initialized && activity.pendingLoad == null
				&& activity.getReaderFragment() != null && activity.getReaderFragment().getPageCount() >= 0) {
			activity.getReaderFragment().onFontChanged();
		} else if (activity != null && activity.getReaderFragment() != null) {
			// The page being laid out may have read the counts before they came.
			refreshMissed = true;
		}
	}

	@Override
	public void scrollToPosition(int position) {
	}

	@Override
	public boolean isPartBlocked(int partIndex) {
		ReaderActivity activity = activityRef.get();
		// A part counts as blocked exactly when it is locked.
		return activity != null && PartUtils.getPartAt(activity.getStory(), partIndex).isLocked();
	}

	/** Opening a part that must be bought first takes the reader to its paywall. */
	@Override
	public void onBlockedPartRequested(int partIndex) {
		ReaderActivity activity = activityRef.get();
		if (activity != null) {
			// Opens the requested part through the same goToPart call used for normal navigation.
			activity.goToPart(partIndex);
		}
	}

	@Override
	public void onSelectionCleared() {
		// Passing null clears the activity's active comment span.
		setActiveCommentSpan(null);
	}
}
