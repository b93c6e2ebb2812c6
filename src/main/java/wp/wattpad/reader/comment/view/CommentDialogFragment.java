/*
 * Runs the bottom-sheet dialog that shows, loads, posts and deletes comments for a story part,
 * either for one inline text span or as a reply thread under a parent comment (dialog type 2).
 * newInstance puts the view model and type into the arguments, onCreate reads them back and builds
 * the loader, poster and remover on the injected CommentManager, and setupDialog builds the
 * adapter and view holder that most later methods need. Load, post and menu results come back
 * through LoadCommentsListener, PostCommentListener and CommentOptionClickListener, which use this
 * fragment's package-private fields directly. The `dialog` field holds the last secondary dialog
 * opened (options menu, share or delete confirmation).
 */
package wp.wattpad.reader.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.media.activities.MediaSlideshowActivity;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.models.Comment;
import wp.wattpad.models.InlineComment;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.reader.comment.data.CommentSpanRegistry;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.comment.model.CommentDialogStory;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;
import wp.wattpad.reader.comment.view.adapter.CommentListener;
import wp.wattpad.reader.comment.view.adapter.CommentsAdapter;
import wp.wattpad.reader.comment.view.helpers.CommentMenuOption;
import wp.wattpad.reader.comment.view.helpers.loader.CommentLoader;
import wp.wattpad.reader.comment.view.helpers.loader.CommentLoaderFactory;
import wp.wattpad.reader.comment.view.helpers.poster.CommentPoster;
import wp.wattpad.reader.comment.view.helpers.remover.CommentRemover;
import wp.wattpad.reader.comment.view.dialog.CommentDialogViewHolder;
import wp.wattpad.reader.comment.view.dialog.CommentViewListener;
import wp.wattpad.reader.comment.view.dialog.ReplyNavigator;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wpbeta.R;

/**
 * Dialog fragment for the comment feature
 */
public class CommentDialogFragment
        extends BottomSheetDialogFragment
        implements CommentListener, CommentViewListener {

    public static final String TAG = "adventure";
    static final String LOG_TAG = "adventure";
	/**
	 * Read from the arguments in onCreate; 1 sends back presses to the activity and skips the full
	 * expand, 2 is reply mode and needs a parent comment.
	 */
	private int dialogType;
    /**
     * Set here for the long-press menu and by CommentOptionClickListener for share and delete;
     * activity and permission results are forwarded to it when it is a ShareDialog.
     */
    Dialog dialog;

    /**
     * Null until onCreate runs the injection, so nothing may use it earlier.
     */
    @Inject
    public CommentManager commentRepository;

    @Inject
    public CommentLoaderFactory helperFactory;

    CommentDialogViewModel viewModel;

    /**
     * The loader, poster and remover are built in onCreate; viewHolder is built later, in
     * setupDialog.
     */
    CommentRemover commentRemover;
    CommentLoader commentLoader;
    private CommentPoster commentPoster;
    CommentDialogViewHolder viewHolder;
    /**
     * Set only by a parent fragment's openReplyDialog, before show, so it is ready when
     * setupDialog hands it to the view holder.
     */
    private ReplyNavigator dialogListener;
    /**
     * openReplyDialog opens a reply dialog only while this is null.
     */
    CommentDialogFragment replyDialogFragment;

    protected CommentsAdapter adapter;
    private CommentDialogCallbacks callbacks;
    /**
     * May be null; the span navigation methods do nothing in that case.
     */
    private CommentSpanRegistry spanNavigator;

    public static CommentDialogFragment newInstance(CommentDialogViewModel viewModel, int dialogType) {
        // This call dereferences viewModel.getPart(), so a null model throws here before onCreate
        // can check it.
        Logger.info(LOG_TAG, LogCategory.USER_INTERACTION,
                "Create a CommentDialogFragment with dialogTpe = " + dialogType + " and partId = " + viewModel.getPart().getId() + " and targetCommentId = " + viewModel.getTargetCommentId());
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the model and type survive the fragment being recreated.
        args.putParcelable("KEY_DIALOG_VIEW_MODEL", viewModel);
		args.putInt("KEY_DIALOG_TYPE", dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        Logger.info(LOG_TAG, LogCategory.OTHER, "CommentDialogFragment onAttach()");
        super.onAttach(context);
        // The cast throws ClassCastException if the activity isn't a CommentDialogCallbacks.
        this.callbacks = (CommentDialogCallbacks) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before helperFactory or commentRepository is used below.
        AppState.getAppComponent().inject(this);

        Logger.info(LOG_TAG, LogCategory.OTHER, "CommentDialogFragment onCreate()");

        CommentDialogViewModel viewModel = getArguments().getParcelable("KEY_DIALOG_VIEW_MODEL");
		int dialogType = getArguments().getInt("KEY_DIALOG_TYPE");

        if (viewModel == null) {
            throw new InvalidParameterException("data model for the dialog fragment is NULL");
        }
		// A reply dialog lists the replies of one comment, so without a parent it cannot load or
		// post.
		if (dialogType == 2
				&& viewModel.getParentComment() == null) {
            throw new InvalidParameterException("parent comment for the reply comment dialog fragment is NULL");
        }

        this.viewModel = viewModel;
		this.dialogType = dialogType;

        // Only comment type 0 (see isStoryComment) is tied to a text span; for other types the
        // poster and remover get a null span.
        CommentSpan focusedSpan = null;
        if (viewModel.getCommentType() == 0) {
            focusedSpan = viewModel.getSpan();
        }

		// The factory picks the loader by dialogType, so reply and span dialogs can fetch
		// different lists.
		this.commentLoader = helperFactory.createLoader(dialogType, viewModel, commentRepository);
        this.commentPoster = new CommentPoster(viewModel.getPart(), focusedSpan, commentRepository);
        this.commentRemover = new CommentRemover(viewModel.getPart(), focusedSpan, commentRepository);

        spanNavigator = commentRepository.getSpanNavigator();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog startDialog = super.onCreateDialog(savedInstanceState);
        // Only ACTION_UP is handled, so each back press notifies the activity once rather than on
        // both key down and key up.
        startDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (dialogType == 1
                        && callbacks != null) {
                    callbacks.onDialogBackPressed();
                }
            }
            // Don't consume the event. We don't want to stop the super implementation from working
            return false;
        });

        // Every type except 1 opens fully expanded instead of stopping at the peek height.
        if (dialogType != 1) {
            startDialog.setOnShowListener(dialog -> adjustBottomSheet(dialog));
        }

        return startDialog;
    }

    /**
     * Ignores its parameter and uses getDialog(), then finds the Material bottom-sheet container
     * by its framework id to force the expanded state.
     */
    private void adjustBottomSheet(DialogInterface dialog) {
        BottomSheetDialog modalBottomSheetDialog = (BottomSheetDialog) getDialog();
        if (modalBottomSheetDialog != null) {
            FrameLayout bottomSheet = modalBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Sets the slide-in-from-bottom animation on the window before the content is attached.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_DialogSlideInFromBottomAnimation;

        View view = View.inflate(getActivity(), R.layout.comment_dialog_layout, null);
        dialog.setContentView(view);

        // The second argument switches the adapter into reply mode for dialog type 2.
        adapter = new CommentsAdapter(getActivity(), dialogType == 2, viewModel.getParentComment());
        adapter.setListener(this);

        // The adapter must exist first because the view holder takes it; the view holder in turn
        // must exist before updatePeekHeight and refreshCommentInput, which both use it.
        viewHolder = new CommentDialogViewHolder(this, view, adapter, viewModel, this, spanNavigator, viewModel.getParentComment(), callbacks, dialogListener, dialogType);
        viewHolder.updateNavigationButtons();

        updatePeekHeight();
        refreshCommentInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(LOG_TAG, LogCategory.OTHER, "CommentDialogFragment onDestroyView()");
        // Closes any secondary dialog still showing so it does not outlive the fragment's view;
        // the field is cleared only when a dialog was showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.info(LOG_TAG, LogCategory.OTHER, "CommentDialogFragment onDismiss()");
        super.onDismiss(dialog);
        // viewHolder is created in setupDialog, so this relies on the dialog having been set up.
        viewHolder.dismiss();
    }

    /**
     * @see BottomSheetDialogFragment#show(FragmentManager, String)
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from showing after the state was saved is logged and swallowed,
        // so the caller gets no error and no dialog.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.warn(LOG_TAG, LogCategory.OTHER,
                    "State loss on progress dialog: "  + e.getMessage());
        }
    }

    /**
     * Use 2/3 of the height if this is a single comment mode. Otherwise, use all the height.
     */
    public void updatePeekHeight() {
        // The parent of the inflated root view is the sheet container that the behavior is
        // attached to; on a 1920 px screen, single mode peeks at 1280 px.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) viewHolder.getRootView().getParent());
        if (viewHolder.isSingleMode()) {
            behavior.setPeekHeight((int) (UiHelper.getScreenHeightPx(getActivity()) * 2f / 3f));
        } else {
            behavior.setPeekHeight((int) (UiHelper.getScreenHeightPx(getActivity())));
        }
    }

    /**
     * Does nothing when the fragment is not added.
     */
    final void resetInputState() {
        // The listeners call this after asynchronous work, when the fragment may already be
        // detached and its view gone.
        if (!isAdded()) {
            return;
        }
        // Despite the method name, the only effect is refreshing the title through the view
        // holder.
        viewHolder.updateTitle();
    }

    final void restoreInputState() {
        if (!isAdded()) {
            return;
        }
        // Hands control to the view holder's loaded-comments handling; listeners call it right
        // after resetInputState.
        viewHolder.onCommentsLoaded();
    }

    /**
     * Selects the previous inline span and shows the span's comments.
     */
    public void selectPreviousSpan() {
        // Nothing changes when there is no navigator or when it returns null for the current span.
        if (spanNavigator != null) {
            CommentSpan start = viewModel.getSpan();
            CommentSpan span = spanNavigator.getPrevious(start);
            if (span != null) {
                viewModel.setSpan(span);
                onSpanSelected(span);
            }
        }
    }

    /**
     * Selects the next inline span and shows the span's comments.
     */
    public void selectNextSpan() {
        if (spanNavigator != null) {
            CommentSpan start = viewModel.getSpan();
            CommentSpan span = spanNavigator.getNext(start);
            if (span != null) {
                viewModel.setSpan(span);
                onSpanSelected(span);
            }
        }
    }

    /**
     * Clears the old span's comments before refreshCommentInput decides whether to load the new
     * span, then tells the activity which span is now current.
     */
    private void onSpanSelected(CommentSpan span) {
        adapter.clear();
        viewHolder.getTitleView().setText(getString(R.string.comment));
        viewHolder.updatePreview(span);
        viewHolder.updateNavigationButtons();
        refreshCommentInput();

        if (callbacks != null) {
            callbacks.onSpanSelected(span);
        }
    }

    public void refreshCommentInput() {
        // getDraftText returns the target comment id, so with no target and no comments shown the
        // method focuses the input and shows the keyboard instead of loading; otherwise it loads
        // the first page.
        if (TextUtils.isEmpty(getDraftText()) && !viewHolder.hasComments()) {
            resetInputState();
            restoreInputState();
            viewHolder.getCommentBox().requestFocus();
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        } else {
            // A null cursor means the first page; for example, with target "abc" this calls
            // loadComments(null), which loads with focusedId "abc".
            loadComments(null);
        }
    }

    private void loadComments(String before) {
        String focusedId = getDraftText();
        // The listener keeps the cursor and target id so it can tell a first page from a later
        // page and scroll to the target afterwards.
        commentLoader.loadComments(before, focusedId, new LoadCommentsListener(this, before, focusedId));
    }

    /**
     * @return the id of the comment the dialog should focus on
     */
    protected String getDraftText() {
        // Despite its name, this returns the target comment id, not draft text.
        return viewModel.getTargetCommentId();
    }

    /**
     * Scrolls to a comment in the list of loaded comments
     *
     * @param commentId the id of the comment to scroll to
     * @return returns true if the comment was found and scrolled to.
     */
    protected boolean scrollToComment(String commentId) {
        // A null or empty id returns false, so callers can pass a missing target without checking.
        if (TextUtils.isEmpty(commentId)) {
            return false;
        }

        List<Comment> comments = adapter.getComments();
        // Linear scan of the loaded comments only; a target that is not loaded yet is not found.
        for (int i = 0; i < comments.size(); i++) {
            if (commentId.equals(comments.get(i).getCommentId())) {
                viewHolder.getCommentList().scrollToPosition(i);
                // Also marks the found row as selected, which for inline comments updates the
                // highlighted quote through onSelectionModeChanged.
                adapter.toggleSelection(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Posts a comment
     */
    public void submitComment() {
        String text = viewHolder.getCommentBox().getText().toString();
        // Text that is empty or only whitespace is ignored without any message.
        if (text.trim().isEmpty()) {
            return;
        }
        // The check uses the untrimmed length: 2001 characters shows the limit snackbar and posts
        // nothing, and exactly 2000 is posted.
        if (text.length() > 2000) {
            if (getView() != null) {
                SnackbarUtils.showSnackbar(getView(), R.string.comment_dialog_max_characters_reached);
            }
        } else {
            // The parent comment is null outside reply mode, so the post goes to the span or part
            // itself.
            commentPoster.postComment(text, viewModel.getParentComment(), new PostCommentListener(this));
        }
    }

    public boolean isStoryComment() {
        return viewModel.getCommentType() == 0;
    }

    @Override
	public void onLoadMoreComments() {
        // Passes the adapter's stored cursor so the loader fetches the page after the ones already
        // shown.
        loadComments(adapter.getCursor());
    }

    /**
     * @param userName the name of the user they selected
     */
    @Override
    public void onAvatarClicked(String userName) {
        openProfile(userName);
    }

    /**
     * @param userName the name of the user they selected
     */
    @Override
    public void onUsernameClicked(String userName) {
        openProfile(userName);
    }

    /**
     * Selected comment in comment list
     */
    @Override
    public void onRepliesClicked(Comment comment) {
        openReplyDialog(comment);
    }

    @Override
    public void onResendClicked(Comment comment) {
        // Resends go to the repository directly rather than through commentPoster, but report back
        // through the same listener as a new post.
        commentRepository.postComment(comment, false, new PostCommentListener(this));
    }

    @Override
    public void onPreviewImageClicked(Comment comment) {
        String imageUrl = comment.getImageUrl();

        // Comments without an image URL do nothing when tapped.
        if (!TextUtils.isEmpty(imageUrl)) {
            // format the url into a media item object
            ImageMediaItem imageMediaItem = new ImageMediaItem(imageUrl);

            // the url will be used to retrieve the image
            Intent intent = MediaSlideshowActivity.createIntent(
                    getContext(),
                    viewModel.getStory().getId(),
                    viewModel.getStory().getTitle(),
                    imageMediaItem,
                    false,
                    true);

            getActivity().startActivity(intent);
        }
    }

    /**
     * Everytime a comment is selected or deselected, if it's a inline comment then we update the text focus.
     *
     * @param selected whether the comment is selected
     */
    @Override
    public void onSelectionModeChanged(boolean selected) {
        // Highlighting applies only to story comments in list mode, not in reply or single-comment
        // mode.
        if (isStoryComment() && !viewHolder.isReplyMode() && !viewHolder.isSingleMode()) {
            String previewText = viewModel.getSpan().getText();
            if (selected) {
                // Assumes the adapter's selected position points at a loaded comment whenever
                // selection is on.
                Comment comment = adapter.getComments().get(adapter.getSelectedPosition());
                if (comment instanceof InlineComment) {
                    InlineComment inlineComment = (InlineComment) comment;
                    Spannable quote = new SpannableString(previewText);
                    // Positions are clamped so the span stays inside the text: with text length
                    // 50, start 40 and end 80 becomes 40–50, and start 60 and end 80 becomes
                    // 50–50, an empty range.
                    int endIndex = Math.min(inlineComment.getEndPosition(), previewText.length());
                    int startIndex = Math.min(inlineComment.getStartPosition(), endIndex);
                    quote.setSpan(viewHolder.getHighlightSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    viewHolder.getTextPreview().setText(quote);
                }
            } else {
                // Clearing the selection puts the plain span text back, which removes the
                // highlight.
                viewHolder.getTextPreview().setText(previewText);
            }
        }
    }

    /**
     * @param userName the name of the user they selected
     */
    @Override
    public void onLinkClicked(String userName) {
        onUsernameClicked(userName);
    }

    /**
     * @param userName the name of the user they selected
     */
    @Override
    public void onProfileClicked(String userName) {
        openProfile(userName);
    }

    /**
     * A call back from the dialog view holder to show the previous span
     */
    @Override
    public void onPreviousClicked() {
        selectPreviousSpan();
    }

    /**
     * A call back from the dialog view holder to show the next span
     */
    @Override
    public void onNextClicked() {
        selectNextSpan();
    }

    /**
     * A call back from the dialog view holder for the submit the comment
     */
    @Override
    public void onPostClicked() {
        submitComment();
    }

    /**
     * A call back from the dialog view holder for refresh the comments for the current span
     */
    @Override
    public void onRetryClicked() {
        refreshCommentInput();
    }

    /**
     * Opens the user's profile
     *
     * @param userName the name of the user they selected
     */
    public void openProfile(String userName) {
        // The profile screen is opened from the hosting activity with the username as an intent
        // extra.
        Intent i = new Intent(getActivity(), ProfileActivity.class);
        i.putExtra("INTENT_PROFILE_USERNAME", userName);
        getActivity().startActivity(i);
    }

    /**
     * Opens a dialog fragment showing all replies for the selected comment
     *
     * @param comment the comment they selected
     */
    protected void openReplyDialog(Comment comment) {
        // The reply model keeps the current story, part and span and sets the tapped comment as
        // the parent.
        CommentDialogViewModel replyModel = buildReplyModel(viewModel.getStory(), viewModel.getPart(), comment);

        if (replyDialogFragment == null) {
            // Type 2 passes the reply check in onCreate because buildReplyModel always sets the
            // parent comment.
            replyDialogFragment = CommentDialogFragment.newInstance(replyModel, 2);
            // Assigned before show so that the new fragment's setupDialog passes it to its view
            // holder.
            replyDialogFragment.dialogListener = new ReplyDialogListener(this);
            replyDialogFragment.show(getFragmentManager(), replyDialogFragment.getTag());
        }
    }

    /**
     * Creates the reply model for replies dialog fragment
     *
     * @param part    The part it's on
     * @param comment the comment they selected
     * @return the data model for the replies dialog fragment
     */
    protected CommentDialogViewModel buildReplyModel(CommentDialogStory story, Part part, Comment comment) {
        CommentDialogViewModel replyModel = new CommentDialogViewModel(story, part, viewModel.getSpan());
        replyModel.setParentComment(comment);
        return replyModel;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 500 is reported as handled without any further work.
        if (requestCode == 500) {
            return true;
        }

        // Other results go to the share dialog when it is the current secondary dialog; otherwise
        // the caller is told the result was not handled.
        if (dialog instanceof ShareDialog) {
            return ((ShareDialog) dialog).onActivityResult(requestCode, resultCode, data);
        }

        return false;
    }

    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (dialog instanceof ShareDialog) {
            return ((ShareDialog) dialog).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        return false;
    }

    @Override
    public void onItemLongClicked(Comment comment, int position) {
        // Users who are not logged in get no menu at all.
        String currentUsername = AppState.getAppComponent().accountManager().getLoginUserName();
        if (currentUsername != null) {
            // SHARE comes first; the user's own comment adds DELETE, the story's author gets
            // REPORT and DELETE on other users' comments, and everyone else gets REPORT.
            List<CommentMenuOption> optionsList = new ArrayList<>();
            optionsList.add(CommentMenuOption.SHARE);
            if (currentUsername.equals(comment.getUsername())) {
                optionsList.add(CommentMenuOption.DELETE);
            } else if (currentUsername.equals(viewModel.getStory().getAuthorUsername())) {
                optionsList.add(CommentMenuOption.REPORT);
                optionsList.add(CommentMenuOption.DELETE);
            } else {
                optionsList.add(CommentMenuOption.REPORT);
            }

            // Titles are filled in the same order as optionsList because the click listener maps
            // the tapped index back into that list.
            String[] options = new String[optionsList.size()];
            for (int i = 0; i < optionsList.size(); i++) {
                options[i] = getString(optionsList.get(i).getTitleResId());
            }

			// Kept in `dialog` so onDestroyView can close it if it is still showing.
			dialog = new AlertDialog.Builder(getActivity())
                    .setItems(options, new CommentOptionClickListener(this, optionsList, comment, position))
					.create();
			dialog.show();
        }
    }

    /**
     * Removes a comment from the list and deletes it
     */
    void deleteComment(Comment comment, int position) {
        // The view holder removes the comment and returns the list the remover is given together
        // with the comment.
        List<Comment> comments = viewHolder.removeComment(comment);
        commentRemover.deleteComment(comment, comments);
        // After the adapter removes the row, the title and list state are refreshed to match the
        // new count.
        adapter.removeComment(comment, position, true);
        resetInputState();
        restoreInputState();
    }
}
