package wp.wattpad.reader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wp.wattpad.AppState;
import wp.wattpad.ads.video.VideoAdManager;
import wp.wattpad.ads.video.VideoAdState;
import wp.wattpad.media.video.VideoWebView;
import wp.wattpad.reader.comment.data.CommentSpanRegistry;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.interstitial.helper.InterstitialHelper;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.MediaSpan;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.reader.comment.model.CommentDialogStory;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;
import wp.wattpad.reader.comment.view.CommentDialogCallbacks;
import wp.wattpad.reader.comment.view.CommentDialogFragment;
import wp.wattpad.reader.comment.view.deeplink.CommentDeepLinkDialogFragment;
import wp.wattpad.reader.controller.ReaderController;
import wp.wattpad.reader.interstitial.InterstitialManager;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.readingmodes.common.SelectionHelper;
import wp.wattpad.reader.readingmodes.paging.PageModeReaderFragment;
import wp.wattpad.reader.readingmodes.scrolling.ScrollingReaderFragment;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wattpad.reader.ui.PaywallActivity;
import wp.wattpad.reader.ui.adapters.PartListAdapter;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.InlineMediaShareable;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.ui.activities.QuoteActivity;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.ui.LoginPromptDialog;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.views.ReaderBottomBar;
import wp.wattpad.ui.views.ReaderSettingsBar;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.VoteHelper;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wattpad.util.threading.MainThread;
import wp.wpbeta.R;

/**
 * The reading screen, opened on a story (and a part of it, and a paragraph of that part). Its
 * manager loads the story; the part's text is downloaded when it is not on the device yet, and
 * shown paragraph by paragraph.
 */
public class ReaderActivity extends WattpadActivity implements ReaderManager.StoryLoadListener, CommentDialogCallbacks {

    static final String LOG_TAG = ReaderActivity.class.getSimpleName();
    private static final int PAYWALL_REQUEST = 32;
    private final ReaderController readerController = new ReaderController();
    /** False while a vote or unvote made on this screen waits for its answer. */
    static boolean voteRequestFinished = true;
    /** Whether the reader has scrolled to the last paragraph of the part. */
    boolean atEndOfPart;
    /** Whether the story shown is in the user's library. */
    boolean inLibrary;
    private ReaderManager readerManager;
    Story story;
    private Part part;
    /** Paragraph ids of the part shown, in order. */
    private final List<String> paragraphIds = new ArrayList<>();
    private ArrayAdapter<CharSequence> paragraphAdapter;
    private ListView paragraphList;
    private PartListAdapter partListAdapter;
    private ShareDialog shareDialog;
    ReaderParagraphBuffer paragraphBuffer;
    /** The comment, vote and share buttons and the seek bar over the part. */
    ReaderBottomBar bottomBar;
    /** Set once the story could not be opened: the part's actions then only say so. */
    boolean partActionsDisabled;
    private ShareManager shareManager;
    /** The reading mode's fragment, once it shows the story. */
    ReaderFragment modeFragment;
    Button addToLibraryButton;
    View addToLibraryProgress;
    private final LibraryChangeListener libraryListener = new LibraryChangeListener(this);
    final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
    ReaderPreferences readerSettings;
    /** The paragraphs of the part being filled in, while the buffer delivers them. */
    private CharSequence[] pendingTexts;
    /** What the reading modes call back on; it holds this screen weakly. */
    private final ReaderActivityPresenter presenter = new ReaderActivityPresenter(new WeakReference<>(this));
    final ReaderView readerView = new ReaderView(this);
    private InterstitialHelper interstitialHelper;
    final VideoAdManager videoAdManager = AppState.getAppComponent().videoAdManager();
    /** The parts marked read while the screen is open. */
    private final Set<String> readPartIds = new HashSet<>();
    private boolean chapterPromptShown;
    private boolean exitPromptShown;
    /** Whether the reader went on past the part they opened. */
    boolean hasAdvanced;
    /** The loading ad's state, a ReaderLoadingAdManager.AdType (0 until an answer comes). */
    int adLoadState;
    /** The comment span whose comments are open, else null. */
    CommentSpan activeCommentSpan;
    /** Set once the buffer's first load for the reading mode is done (ReaderInitListener). */
    volatile boolean initialized;
    /** A part asked for before the page mode showed its first page, and where in it: opened then. */
    volatile Part pendingLoad;
    volatile double pendingLoadArg;

    /**
     * Opens the story at the given part, and at the paragraph when one is given (else null).
     */
    public static Intent newIntent(Context context, String storyId, String partId, String paragraphId, boolean fromNotification) {
        return new Intent(context, ReaderActivity.class)
                .putExtra("reader_story_id", storyId)
                .putExtra("reader_part_id", partId)
                .putExtra("reader_paragraph_id", paragraphId)
                .putExtra("reader_from_notification", fromNotification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_activity);
        readerSettings = AppState.getAppComponent().readerPreferences();
        paragraphList = findViewById(R.id.reader_paragraphs);
        paragraphAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ReaderPreferences preferences = AppState.getAppComponent().readerPreferences();
                view.setTextColor(preferences.getReaderTheme().getTextColor());
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferences.getTextSize());
                view.setTypeface(preferences.getTypeface());
                return view;
            }
        };
        paragraphList.setAdapter(paragraphAdapter);
        paragraphList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                atEndOfPart = total > 0 && first + visible >= total;
                if (atEndOfPart) {
                    showInterstitial();
                }
            }
        });
        bottomBar = findViewById(R.id.reader_bottom_bar);
        interstitialHelper = new InterstitialHelper(findViewById(R.id.reader_interstitial));
        bottomBar.setListener(new BottomBarListener(this));
        findViewById(R.id.reader_story_cover).setOnClickListener(new StoryCoverClickListener(this));
        findViewById(R.id.reader_story_title).setOnClickListener(new StoryInfoClickListener(this));
        addToLibraryButton = findViewById(R.id.reader_add_to_library);
        addToLibraryProgress = findViewById(R.id.reader_add_to_library_progress);
        addToLibraryButton.setOnClickListener(v -> addToLibrary());
        ShareSelectionClickListener selectionShare = new ShareSelectionClickListener(this, findViewById(R.id.reader_share_facebook),
                findViewById(R.id.reader_share_twitter), findViewById(R.id.reader_share_pinterest));
        findViewById(R.id.reader_share_facebook).setOnClickListener(selectionShare);
        findViewById(R.id.reader_share_twitter).setOnClickListener(selectionShare);
        findViewById(R.id.reader_share_pinterest).setOnClickListener(selectionShare);
        findViewById(R.id.reader_share_media).setOnClickListener(new ShareMediaClickListener(this));
        AppState.getAppComponent().libraryManager().addListener(libraryListener);
        ReaderSettingsBar settingsBar = findViewById(R.id.reader_settings_bar);
        settingsBar.setSettingsListener(new ReaderSettingsChangeHandler(this));
        findViewById(R.id.reader_settings).setOnClickListener(v -> {
            // The settings apply to the reading mode's text, so they open once it shows.
            if (modeFragment != null) {
                settingsBar.setVisibility(settingsBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        applySettings();
        ((DrawerLayout) findViewById(R.id.reader_drawer)).addDrawerListener(new ReaderDrawerListener(this));
        readerManager = new ReaderManager(this);
        readerManager.loadStoryAsync(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        storeProgress();
    }

    @Override
    protected void onDestroy() {
        AppState.getAppComponent().libraryManager().removeListener(libraryListener);
        readerManager.stop(null);
        if (paragraphBuffer != null) {
            paragraphBuffer.destroy(true);
        }
        super.onDestroy();
    }

    /**
     * A signed-in reader who read on through a story that is not in their library is asked, once,
     * to add it before leaving.
     */
    @Override
    public void onBackPressed() {
        if (story != null && !inLibrary && hasAdvanced && accountManager.isLoggedIn() && !exitPromptShown) {
            exitPromptShown = true;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.reader_exit_prompt)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        addToLibrary();
                        exitReader();
                    })
                    .setNegativeButton(R.string.no, new LibraryPromptDeclineListener(this))
                    .show();
            return;
        }
        super.onBackPressed();
    }

    /** Leaves the reader. */
    void exitReader() {
        finish();
    }

    public ReaderController getReaderController() {
        return readerController;
    }

    public Story getStory() {
        return story;
    }

    /**
     * Fills the reading mode's preface page with the story's sponsor (a tap on the sponsor opens
     * their profile, a tap elsewhere puts the page away); the mode slides it in.
     */
    public void showSponsorPreface(wp.wattpad.promoted.StoryPrefaceManager.StoryPreface preface) {
        android.widget.LinearLayout sponsorLayout = findViewById(R.id.preface_sponsor);
        if (story == null || sponsorLayout == null) {
            return;
        }
        sponsorLayout.setOnClickListener(new SponsorClickListener(this, preface));
        findViewById(R.id.preface_interstitial).setOnClickListener(v -> v.setVisibility(View.GONE));
        new SponsorPrefaceRunnable(this, preface, findViewById(R.id.preface_sponsor_image),
                findViewById(R.id.preface_sponsor_avatar), sponsorLayout).run();
    }

    /** The survey snackbars show in the layout at the foot of the screen. */
    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.reader_coordinator);
    }

    /** The view that the screen's snackbars show in. */
    View getSnackbarView() {
        return findViewById(android.R.id.content);
    }

    /** The part being read. */
    Part getPart() {
        return part;
    }

    void onLibraryStateLoaded(boolean inLibrary) {
        this.inLibrary = inLibrary;
        addToLibraryButton.setText(inLibrary ? R.string.reader_drawer_added_to_library : R.string.add_to_library);
        addToLibraryButton.setBackgroundResource(inLibrary ? R.drawable.btn_teal_selector : R.drawable.btn_dark_grey_selector);
    }

    /**
     * Adds the story to the library and downloads its parts; the button waits for the library's
     * answer. A signed-out reader is asked to log in.
     */
    void addToLibrary() {
        if (story == null || inLibrary) {
            return;
        }
        if (!accountManager.isLoggedIn()) {
            LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_VIEW_LIBRARY).showDialog(getSupportFragmentManager());
            return;
        }
        addToLibraryButton.setEnabled(false);
        addToLibraryProgress.setVisibility(View.VISIBLE);
        readerManager.saveStory(story, null);
    }

    /** The library's sync found new parts of the story: the reader opens again to list them. */
    void onNewPartsAdded() {
        recreate();
    }

    @Override
    public void onStoryId(String error) {
        partActionsDisabled = true;
        TextView message = findViewById(R.id.reader_message);
        message.setText(error);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the share dialog on the story shown.
     */
    void shareStory(ShareAction action) {
        if (story != null) {
            shareDialog = new ShareDialog(this, story, action);
            shareDialog.show();
        }
    }

    /**
     * Shares the story straight to the channel, or to the app given (null for none).
     */
    void shareStoryVia(ShareAction action, ShareMedium.Type channel, ResolveInfo app) {
        if (story == null) {
            return;
        }
        shareManager = new ShareManager(this);
        StoryShareListener listener = new StoryShareListener(this, channel, action);
        if (app != null) {
            shareManager.shareWithTarget(this, story, action, ShareCampaign.NONE, listener, app);
        } else {
            shareManager.shareTo(channel, this, story, action, ShareCampaign.NONE, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A part bought on the paywall opens.
        if (requestCode == PAYWALL_REQUEST) {
            Part bought = resultCode == RESULT_OK ? PartUtils.findPart(story, data.getStringExtra("partId")) : null;
            if (bought != null) {
                bought.setLocked(false);
                goToPart(bought);
            }
            return;
        }
        // The share dialog gets the first chance at the result (a network's log-in).
        if ((shareDialog == null || !shareDialog.onActivityResult(requestCode, resultCode, data))
                && (shareManager == null || !shareManager.onActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStoryLoaded(Story story) {
        this.story = story;
        onLibraryStateLoaded(AppState.getAppComponent().libraryManager().isStoryInLibrary(story.getId()));
        ((TextView) findViewById(R.id.reader_story_title)).setText(story.getTitle());
        ImageView cover = findViewById(R.id.reader_story_cover);
        ImageLoader.forView(cover).url(story.getCoverUrl()).placeholder(R.drawable.placeholder).into(cover);
        paragraphBuffer = new ReaderParagraphBuffer(null, story);
        ListView partList = findViewById(R.id.reader_part_list);
        partListAdapter = new PartListAdapter(this, story.getParts(), 0);
        partList.setAdapter(partListAdapter);
        partList.setOnItemClickListener((parent, view, position, id) -> {
            ((DrawerLayout) findViewById(R.id.reader_drawer)).closeDrawers();
            goToPart(story.getParts().get(position));
        });
        AppState.getAppComponent().readerLoadingAdManager().fetchReaderLoadingAd(story.getId(), null, new AdLoadListener(this));
        ReaderIntentParser.IntentData intentData = readerController.getIntentData();
        Part asked = intentData != null && intentData.getPartId() != null ? PartUtils.findPart(story, intentData.getPartId()) : null;
        goToPart(asked != null ? asked : story.getCurrentPart());
        // A position synced from elsewhere that is further along takes the reader there.
        readerManager.loadReadingPosition((partIndex, position) -> {
            story.getReadingProgress().setCurrentPartId(story.getParts().get(partIndex).getId());
            story.getReadingProgress().setPosition(position);
            goToPart(story.getParts().get(partIndex));
        }, story);
    }

    /**
     * Keeps the part being read and how far into it (the share of its paragraphs above the
     * screen) with the story on the device, and queues it to be synced to the server.
     */
    void storeProgress() {
        if (story == null || part == null || paragraphIds.isEmpty()) {
            return;
        }
        ReadingProgressDetails progress = story.getReadingProgress();
        progress.setCurrentPartId(part.getId());
        progress.setPosition((double) getCurrentParagraph() / paragraphIds.size());
        progress.setLastReadDate(new Date());
        AppState.getAppComponent().readingProgressDetailsDbAdapter().save(progress);
        AppState.getAppComponent().getStoryService().queueReadingPositionSync(story.getId(), progress);
    }

    /**
     * Shows the given part of the story, downloading its text first when it is not on the device.
     */
    public void goToPart(Part part) {
        // A paid part the user does not own opens the paywall instead.
        if (part.isLocked()) {
            startActivityForResult(PaywallActivity.newIntent(this, story, part.getId()), PAYWALL_REQUEST);
            return;
        }
        this.part = part;
        if (modeFragment instanceof PageModeReaderFragment && (!initialized || modeFragment.getPageCount() < 0)) {
            // No page shows yet: the part opens once the first one does.
            pendingLoad = part;
            pendingLoadArg = getReadingPosition(part);
        } else if (modeFragment instanceof PageModeReaderFragment && modeFragment.getPageCount() != story.getParts().indexOf(part)) {
            // The pages follow a part opened from elsewhere (the part list, a synced position).
            modeFragment.goToPage(story.getParts().indexOf(part));
        }
        findViewById(R.id.reader_interstitial).setVisibility(View.GONE);
        presenter.setReadingMode(ReaderFragment.ContentType.TEXT, story.getParts().indexOf(part));
        updateVoteState(part, AppState.getAppComponent().voteManager().isVoted(part));
        // The part's vote count, stats and media are brought up to date from the server; shown
        // pages are laid out again for the media in the part's header.
        readerManager.refreshPart(part, refreshed -> MainThread.post(() -> {
            updateVoteState(refreshed, AppState.getAppComponent().voteManager().isVoted(refreshed));
            if (modeFragment != null && modeFragment.getPageCount() >= 0 && !refreshed.getMediaItems().isEmpty()) {
                modeFragment.onFontChanged();
            }
        }));
        if (part.getTextFile().exists()) {
            showText(part);
            return;
        }
        StoryDownloader.downloadParts(story, Collections.singletonList(part), NetworkRequestQueue.Priority.LEVEL_1, new NetworkRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                MainThread.post(() -> showText(part));
            }

            @Override
            public void onFailure(Object error) {
                MainThread.post(() -> onStoryId(getString(R.string.reader_need_network_error)));
            }
        });
    }

    /** Opens the part after the one shown, when there is one. */
    void goToNextPart(boolean fromVote) {
        int next = story.getParts().indexOf(part) + 1;
        if (next < story.getParts().size()) {
            goToPart(story.getParts().get(next));
        }
    }

    /**
     * Votes for the part at the index, or takes the vote back when it has one. A signed-out reader
     * is asked to log in. After a vote at the end of the part, autoOpen goes on to the next part.
     */
    public void vote(boolean autoOpen, int partIndex) {
        Part votedPart = story.getParts().get(partIndex);
        if (!accountManager.isLoggedIn()) {
            LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_VOTE).showDialog(getSupportFragmentManager());
            return;
        }
        VoteHelper votes = AppState.getAppComponent().voteManager();
        voteRequestFinished = false;
        if (votes.isVoted(votedPart)) {
            votes.unvote(votedPart, new UnvoteResultListener(this, readerManager, votedPart.getId(), votedPart));
            updateVoteState(votedPart, false);
        } else {
            votes.vote(votedPart, new VoteResultListener(this, readerManager, votedPart.getId(), autoOpen, votedPart));
            updateVoteState(votedPart, true);
        }
    }

    /** Shows the part's vote count, and whether the user's vote is on it, when it is the part shown. */
    void updateVoteState(Part votedPart, boolean voted) {
        if (votedPart != part) {
            return;
        }
        Button button = findViewById(R.id.reader_vote);
        button.setText(getString(voted ? R.string.reader_voted : R.string.reader_vote) + " " + votedPart.getSocialDetails().getVoteCount());
        button.setSelected(voted);
    }

    /**
     * Opens the comment sheet on the part at the index: its comments, and a box to post one.
     */
    public void showComments(int partIndex) {
        Part commentedPart = story.getParts().get(partIndex);
        CommentDialogFragment.newInstance(new CommentDialogViewModel(new CommentDialogStory(story), commentedPart, null), 0)
                .show(getSupportFragmentManager(), CommentDialogFragment.TAG);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onDialogBackPressed() {
    }

    @Override
    public void onSpanSelected(CommentSpan span) {
    }

    /** At the end of a part, shows the interstitial between it and the next, once fetched. */
    void showInterstitial() {
        BaseInterstitialView view = findViewById(R.id.reader_interstitial);
        BaseInterstitial interstitial = part != null ? InterstitialManager.getInstance().getInterstitial(story, story.getParts().indexOf(part)) : null;
        if (interstitial != null && view.getVisibility() != View.VISIBLE) {
            view.bind(interstitial);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the story in the reading mode's fragment (scrolling or paged), in place of the plain
     * list, from the part being read: the fragment counts the paragraphs of each part on the
     * device, and fetches the others as the reader moves on to them.
     */
    void showReadingMode(ReaderFragment fragment) {
        modeFragment = fragment;
        modeFragment.setReaderCallback(presenter);
        modeFragment.setReaderController(readerController);
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_mode_container, modeFragment).commitNow();
        modeFragment.setSelectionHelper(new SelectionHelper(new WeakReference<>(modeFragment)));
        paragraphList.setVisibility(View.GONE);
        findViewById(R.id.reader_mode_container).setVisibility(View.VISIBLE);
        for (Part each : story.getParts()) {
            if (each.getTextFile().exists()) {
                PartIndexer.indexPartFile(each.getTextFile(), false);
            }
        }
        openStoryInternal(part, getReadingPosition(part));
    }

    /** How far into the part the kept reading position is (a share of it), 0 when it is elsewhere. */
    private double getReadingPosition(Part part) {
        ReadingProgressDetails progress = story.getReadingProgress();
        return part.getId().equals(progress.getCurrentPartId()) ? progress.getPosition() : 0;
    }

    /**
     * Opens the part in the reading mode at the position: the buffer finds the paragraph there
     * (OpenStoryCallback), reports which parts are on the device (ReaderInitListener), and those
     * are bound to the mode's fragment.
     */
    void openStoryInternal(Part part, double position) {
        initialized = false;
        story.getReadingProgress().setCurrentPartId(part.getId());
        story.getReadingProgress().setPosition(position);
        paragraphBuffer.requestParagraphInfoByPercentage(new OpenStoryCallback(this), part, position);
    }

    /** Binds the parts the buffer reported to the reading mode's fragment, on the main thread. */
    void requestParagraphs(List<ReaderParagraphBuffer.PartResult> parts, int paragraphIndex, int offset) {
        MainThread.post(() -> {
            if (!isFinishing() && modeFragment != null) {
                modeFragment.bindParts(paragraphBuffer, story, parts, paragraphIndex, offset);
            }
        });
    }

    /** Asks for the comment counts of the paragraphs of the part opened, for its inline comments. */
    void searchForCommentedParts() {
        CommentManager comments = AppState.getAppComponent().commentManager();
        String partId = story.getReadingProgress().getCurrentPartId();
        if (partId != null && !comments.isPartRegistered(partId)) {
            comments.registerPart(partId, presenter);
        }
    }

    /** Fills the list with the part's paragraphs and moves to the paragraph the intent asked for. */
    void showText(Part part) {
        if (isFinishing() || part != this.part) {
            return;
        }
        File file = part.getTextFile();
        PartIndexer.indexPartFile(file, false);
        if (modeFragment == null) {
            showReadingMode(AppState.getAppComponent().readerPreferences().getReadingMode() == ReadingMode.SCROLLING
                    ? new ScrollingReaderFragment() : new PageModeReaderFragment());
        }
        PartIndexer.PartInfo info = PartIndexer.getPartInfo(file.getPath());
        paragraphAdapter.clear();
        paragraphIds.clear();
        for (int i = 0; info != null && i < info.getParagraphCount(); i++) {
            paragraphIds.add(info.getParagraphs().get(i).getParagraphId());
        }
        // The paragraphs come from the buffer one by one, on its threads; the list is filled once
        // all of them are there, unless another part was opened meanwhile.
        CharSequence[] texts = new CharSequence[paragraphIds.size()];
        pendingTexts = texts;
        int[] missing = {texts.length};
        for (int i = 0; i < texts.length; i++) {
            paragraphBuffer.fetchParagraph(new ReaderParagraphBuffer.ParagraphListener() {
                @Override
                public void onParagraphLoaded(boolean ignored, int partNumber, int paragraph, SpannableStringBuilder text) {
                    String shown = text != null ? text.toString().trim() : "";
                    MainThread.post(() -> {
                        texts[paragraph] = shown;
                        if (--missing[0] == 0 && pendingTexts == texts && !isFinishing()) {
                            paragraphAdapter.addAll(texts);
                            showParagraph(part);
                            showLinkedComment(part);
                        }
                    });
                }

                @Override
                public void onError(Part failed, int paragraphIndex, ReaderParagraphBuffer.ErrorType errorType, String errorString) {
                    onParagraphLoaded(false, 0, paragraphIndex, null);
                }

                @Override
                public void onDownloading() {
                }

                @Override
                public void onPartRequested(Part requested) {
                }
            }, story.getParts().indexOf(part), i, false);
        }
    }

    /**
     * Opens the comment sheet of the part at the comment the intent named (a link to a comment),
     * once. A reply opens over its parent comment.
     */
    private void showLinkedComment(Part part) {
        String commentId = readerController.getCommentId();
        if (commentId == null) {
            return;
        }
        readerController.setCommentId(null);
        CommentDialogViewModel model = new CommentDialogViewModel(new CommentDialogStory(story), part, null);
        String parentId = readerController.getCommentParentId();
        if (parentId == null) {
            model.setTargetCommentId(commentId);
            CommentDialogFragment.newInstance(model, 0).show(getSupportFragmentManager(), CommentDialogFragment.TAG);
        } else {
            CommentDeepLinkDialogFragment.newInstance(model, parentId, commentId).show(getSupportFragmentManager(), CommentDialogFragment.TAG);
        }
    }

    /** Moves to the paragraph the intent asked for, else to the kept reading position. */
    private void showParagraph(Part part) {
        int paragraph = paragraphIds.indexOf(readerController.getParagraphId());
        ReadingProgressDetails progress = story.getReadingProgress();
        if (paragraph < 0 && part.getId().equals(progress.getCurrentPartId())) {
            paragraph = (int) (progress.getPosition() * paragraphIds.size());
        }
        paragraphList.setSelection(Math.max(paragraph, 0));
    }

    /**
     * Applies the stored reader settings (theme, text size and typeface, orientation) to the
     * screen; called again after they change.
     */
    public void applySettings() {
        ReaderPreferences preferences = AppState.getAppComponent().readerPreferences();
        findViewById(android.R.id.content).setBackgroundColor(preferences.getReaderTheme().getBackgroundColor());
        ((TextView) findViewById(R.id.reader_part_title)).setTextColor(preferences.getReaderTheme().getTextColor());
        UiHelper.applyOrientation(this, preferences.getScreenOrientation());
        paragraphAdapter.notifyDataSetChanged();
        applyBrightness();
    }

    /** Applies the stored brightness to the window: the device's own, else the reader's percent. */
    void applyBrightness() {
        int brightness = readerSettings.getCustomBrightness();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.max(brightness, 1) / 100f;
        getWindow().setAttributes(params);
    }

    /** Shows the part being read in the opened part list. */
    void onDrawerOpened(View drawerView) {
        ((ListView) drawerView).setSelection(story != null ? story.getParts().indexOf(part) : 0);
    }

    /** Gives the focus back to the text. */
    void onDrawerClosed(View drawerView) {
        paragraphList.requestFocus();
    }

    /** The index of the part being read in the story, -1 before one is shown. */
    int getCurrentPartIndex() {
        return part == null ? -1 : story.getParts().indexOf(part);
    }

    /** The bars of this screen stay on it, so a touch on them has nothing to hold back. */
    void keepBarsVisible() {
    }

    /** The paragraph the reader was taken to, else the first one on screen. */
    int getCurrentParagraph() {
        int selected = paragraphList.getSelectedItemPosition();
        return selected >= 0 ? selected : paragraphList.getFirstVisiblePosition();
    }

    ReaderActivityPresenter getPresenter() {
        return presenter;
    }

    ReaderView getReaderView() {
        return readerView;
    }

    ReaderManager getReaderManager() {
        return readerManager;
    }

    ReaderFragment getReaderFragment() {
        return modeFragment;
    }

    ReaderParagraphBuffer getParagraphBuffer() {
        return paragraphBuffer;
    }

    ReaderBottomBar getBottomBar() {
        return bottomBar;
    }

    InterstitialHelper getInterstitialHelper() {
        return interstitialHelper;
    }

    View getReaderLayout() {
        return getSnackbarView();
    }

    View findCachedViewById(int id) {
        return findViewById(id);
    }

    /** The paragraphs with comments of each part, in text order. */
    CommentSpanRegistry getInlineCommentTracker() {
        return AppState.getAppComponent().commentManager().getSpanNavigator();
    }

    Set<String> getReadPartIds() {
        return readPartIds;
    }

    /** Opens the part at the index, unless it is the one shown. */
    void goToPart(int partIndex) {
        Part pending = pendingLoad;
        if (pending != null && initialized && modeFragment instanceof PageModeReaderFragment) {
            // The first page shows: the part asked for before it did opens now.
            pendingLoad = null;
            if (story.getParts().indexOf(pending) != partIndex) {
                modeFragment.goToPage(story.getParts().indexOf(pending));
                return;
            }
        }
        Part asked = story.getParts().get(partIndex);
        if (asked != part) {
            goToPart(asked);
        }
    }

    /** The part at the index is the one read now: the part list and the title follow it. */
    void onPartSelected(int partIndex) {
        readerView.setCurrentPartIndex(partIndex);
        partListAdapter.setSelectedPosition(partIndex);
        partListAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.reader_part_title)).setText(story.getParts().get(partIndex).getTitle());
    }

    /** The part asked for must be bought first: its paywall opens. */
    void showLockedPart() {
        Part locked = story.getCurrentPart();
        startActivityForResult(PaywallActivity.newIntent(this, story, locked.getId()), PAYWALL_REQUEST);
    }

    void setHasAdvanced(boolean hasAdvanced) {
        this.hasAdvanced = hasAdvanced;
    }

    boolean isChapterPromptShown() {
        return chapterPromptShown;
    }

    /** Asks a reader going on through the story to add it to their library, once. */
    void showChapterPrompt() {
        chapterPromptShown = true;
        SnackbarUtils.showSnackbarWithAction(getSnackbarView(), getString(R.string.reader_chapter_prompt),
                getString(R.string.add_to_library), v -> addToLibrary());
    }

    /** The screen offers no coins: there is no banner to show. */
    void showVcBanner() {
    }

    boolean areBarsVisible() {
        return bottomBar.getVisibility() == View.VISIBLE;
    }

    /** Shows or hides the bars over the text. */
    void setBarsVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (getSupportActionBar() != null) {
            if (visible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    void onActionBarHidden() {
        bottomBar.setVisibility(View.GONE);
    }

    void onActionBarShown() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    /** An interstitial page shows its bars with the action bar. */
    void setInterstitialBarsShown(boolean shown) {
        bottomBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The settings bar is the overlay over the text. */
    boolean isOverlayShown() {
        return findViewById(R.id.reader_settings_bar).getVisibility() == View.VISIBLE;
    }

    boolean isOverlayPinned() {
        return false;
    }

    void showOverlay() {
        if (modeFragment != null) {
            findViewById(R.id.reader_settings_bar).setVisibility(View.VISIBLE);
        }
    }

    void hideOverlay() {
        findViewById(R.id.reader_settings_bar).setVisibility(View.GONE);
    }

    /** Opens the story again from the start. */
    void reload() {
        recreate();
    }

    /** The screen shows no videos of its own. */
    VideoWebView getVideoView(int partIndex) {
        return null;
    }

    void onPrewatchInterstitialShown() {
        Logger.info(LOG_TAG, LogCategory.OTHER, "Prewatch interstitial shown for story " + story.getId());
    }

    void onVoteClicked(boolean autoOpen, int partIndex) {
        vote(autoOpen, partIndex);
    }

    void onCommentClicked(int partIndex) {
        showComments(partIndex);
    }

    void showShareDialog(ShareAction action) {
        shareStory(action);
    }

    void share(ShareAction action, ShareMedium.Type channel, ResolveInfo app) {
        shareStoryVia(action, channel, app);
    }

    /** Changes the reading mode, kept in the settings, and shows the story in it. */
    void switchReadingMode(ReadingMode mode) {
        readerSettings.setReadingMode(mode);
        if (modeFragment != null && part != null) {
            showReadingMode(mode == ReadingMode.SCROLLING ? new ScrollingReaderFragment() : new PageModeReaderFragment());
        }
    }

    /** Opens the comments on the span's paragraph of the part. */
    void showInlineComments(String partId, CommentSpan span, int startY, int stopY) {
        Part commented = PartUtils.findPart(story, partId);
        CommentDialogFragment.newInstance(new CommentDialogViewModel(new CommentDialogStory(story), commented != null ? commented : part, span), 0)
                .show(getSupportFragmentManager(), CommentDialogFragment.TAG);
    }

    /** Opens the comments on the paragraph of the media tapped. */
    void showMediaComments(MediaSpan mediaSpan, CommentSpan commentSpan) {
        showInlineComments(commentSpan != null ? commentSpan.getPartId() : part.getId(), commentSpan, 0, 0);
    }

    /** The paragraph picked with a long press (null once let go) gets the share buttons. */
    void setActiveCommentSpan(CommentSpan span) {
        activeCommentSpan = span;
        findViewById(R.id.reader_selection_bar).setVisibility(span != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.reader_share_media).setVisibility(span != null && span.hasMedia() ? View.VISIBLE : View.GONE);
    }

    /** How far into the part shown the reader is, as a share of its paragraphs. */
    double getPartProgress() {
        return paragraphIds.isEmpty() ? 0 : (double) getCurrentParagraph() / paragraphIds.size();
    }

    /** The quote goes onto a picture with the story's link, to be shared from there. */
    void shareQuote(ShareAction action, ShareMedium medium, Story story, String quote, double progress, String partId) {
        startActivity(QuoteActivity.newIntent(this, story, quote, progress));
    }

    /** Shares a picture of the story to the medium, or to the app the reader picks when none. */
    void shareMedia(ImageMediaItem item, ShareMedium medium) {
        shareManager = new ShareManager(this);
        InlineMediaShareable shareable = new InlineMediaShareable(story, item);
        QuoteShareListener listener = new QuoteShareListener(this, ShareAction.ShareMediaViaReaderActionBar);
        if (medium == null) {
            shareManager.share(this, shareable, ShareAction.ShareMediaViaReaderActionBar, ShareCampaign.NONE, listener);
        } else {
            shareManager.shareTo(medium.getType(), this, shareable, ShareAction.ShareMediaViaReaderActionBar, ShareCampaign.NONE, listener);
        }
    }

    void showLoadingSpinner() {
        findViewById(R.id.reader_loading).setVisibility(View.VISIBLE);
    }

    void hideLoadingSpinner() {
        findViewById(R.id.reader_loading).setVisibility(View.GONE);
    }

    /** Whether a video ad plays over the reader. */
    boolean isAdShowing() {
        return videoAdManager.getAdState() == VideoAdState.PLAYING;
    }

    void showAd() {
        videoAdManager.showAd(null);
    }
}
