/*
 * Binds a comment dialog's views to a view model and a CommentViewListener. The constructor looks
 * up every view, then fills in either a preview of the commented content or a header for the
 * parent comment, and routes clicks to listener callbacks. After that, the owner drives the
 * screen: onCommentsLoaded and onCommentsLoadFailed switch among the list, empty and error views;
 * updateTitle and updateNavigationButtons refresh the header; addComment and removeComment keep
 * the adapter and the parent comment's reply count in step. Three flags fixed in the constructor
 * (top level, replies mode, single mode) choose the branch most methods take.
 */
package wp.wattpad.reader.comment.view.dialog;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.data.CommentSpanRegistry;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;
import wp.wattpad.reader.comment.model.CommentMedia;
import wp.wattpad.reader.comment.view.CommentDialogCallbacks;
import wp.wattpad.reader.comment.view.adapter.CommentsAdapter;
import wp.wattpad.ui.autocompleteviews.AutoCompleteMentionsListView;
import wp.wattpad.ui.views.EllipsizingTextView;
import wp.wattpad.ui.views.MentionSpanText;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wpbeta.R;

public class CommentDialogViewHolder
{
	private Fragment fragment;
	private View rootView;
	/**
	 * The parentComment constructor argument. Only replies-mode branches read or change its reply
	 * count, in updateTitle, addComment, removeComment and hasComments.
	 */
	private final Comment comment;
	private CommentsAdapter adapter;
	CommentDialogViewModel viewModel;
	private CommentViewListener callbacks;
	/**
	 * May be null; updateNavigationButtons then hides both arrows.
	 */
	private CommentSpanRegistry spanFilter;

	// UI
	private TextView titleView; // Title
	private View leftButton; // "<"
	private View rightButton; // ">"
	private View contentPreviewLayout; // Preview of the commented text or image
	private View parentCommentLayout; // Parent view with comment being replied to
	private SpannableTextView textPreview; // Text preview
	private SmartImageView imagePreview; // Image preview
	private SmartImageView userImage; // Profile pic
	private SpannableTextView commentTitle; // Username who posted the comment
	private EllipsizingTextView bodyText; // Body of comment
	private TextView timestampView; // age of comment
	private SmartImageView previewImage; // pic of comment (if there is one)
	private RoundedSmartImageView inlineUserImage; // Logged in user profile pic
	private EditText commentBox; // Where user types comment
	private View postButton; // Post button

	private RecyclerView commentList; // List of comments
	AutoCompleteMentionsListView mentionsList; // List of usernames for mentions
	private LinearLayout errorLayout; // error message/retry button
	private View noCommentsView; // initial view - no comments yet
	private View noRepliesView; // There are no replies
	private ProgressBar progressBar;

	/**
	 * Set once in the constructor and never changed. Mode 1 and mode 2 exclude each other, and any
	 * other mode value leaves both isRepliesMode and isSingleMode false.
	 */
	private boolean isTopLevel;
	private boolean isRepliesMode;
	private boolean isSingleMode;

	private int highlightColor;
	private int commentBackgroundColor;
	private int titleColor;
	private int messageColor;
	private int viewMessageColor;
	private String viewEntireText;
	private String replyHint;
	/**
	 * One span object built from highlightColor and handed out by getHighlightSpan. Under the
	 * Spannable contract, setting the same object again moves it rather than adding a second
	 * highlight.
	 */
	private BackgroundColorSpan highlightSpan;

	private View mainContainer;

	private CommentDialogCallbacks dismissListener;
	/**
	 * May be null; navigateBack and removeComment check it before use.
	 */
	private final ReplyNavigator navigator;



	public CommentDialogViewHolder(Fragment fragment, View rootView, CommentsAdapter adapter, CommentDialogViewModel viewModel, CommentViewListener callbacks,
					 CommentSpanRegistry spanFilter, Comment parentComment, CommentDialogCallbacks dismissListener, ReplyNavigator navigator, int mode)
	{
		this.fragment = fragment;
		this.rootView = rootView;
		this.adapter = adapter;
		this.viewModel = viewModel;
		this.callbacks = callbacks;
		this.spanFilter = spanFilter;
		this.comment = parentComment;
		this.dismissListener = dismissListener;
		this.navigator = navigator;

		// True only for comment type 0. Combined with neither replies nor single mode, this is
		// what turns on the content preview.
		isTopLevel = viewModel.getCommentType() == 0;
		// mode 2 shows the replies to a comment, mode 1 a single comment
		isRepliesMode = mode == 2;
		isSingleMode = mode == 1;

		// Colours and strings are resolved once from the root view's context; only the
		// replies-mode header uses most of them.
		highlightColor = ContextCompat.getColor(getRootView().getContext(), R.color.text_highlight_light_blue);
		commentBackgroundColor = ContextCompat.getColor(getRootView().getContext(), R.color.comment_dialog_comment_background);
		titleColor = ContextCompat.getColor(getRootView().getContext(), R.color.comment_dialog_comment_title);
		messageColor = ContextCompat.getColor(getRootView().getContext(), R.color.comment_dialog_comment_message);
		viewMessageColor = ContextCompat.getColor(getRootView().getContext(), R.color.comment_dialog_comment_view_message);
		viewEntireText = getRootView().getContext().getString(R.string.view_entire_msg);
		replyHint = getRootView().getContext().getString(R.string.comment_box_hint_reply);

		titleView = rootView.findViewById(R.id.comment_dialog_title);
		leftButton = rootView.findViewById(R.id.button_left);
		rightButton = rootView.findViewById(R.id.button_right);
		contentPreviewLayout = rootView.findViewById(R.id.content_preview_layout);
		textPreview = rootView.findViewById(R.id.text_preview);
		imagePreview = rootView.findViewById(R.id.image_preview);
		parentCommentLayout = rootView.findViewById(R.id.parent_comment_layout);
		mainContainer = rootView.findViewById(R.id.main_container);
		commentTitle = rootView.findViewById(R.id.comment_title);
		userImage = rootView.findViewById(R.id.comment_user_image);
		bodyText = rootView.findViewById(R.id.comment_body_text);
		previewImage = rootView.findViewById(R.id.comment_preview_image);
		timestampView = rootView.findViewById(R.id.comment_timestamp);
		inlineUserImage = rootView.findViewById(R.id.inline_comment_user_image);
		commentBox = rootView.findViewById(R.id.comment_box);
		postButton = rootView.findViewById(R.id.comment_post_btn);
		commentList = rootView.findViewById(R.id.comment_list_view);
		mentionsList = rootView.findViewById(R.id.autocomplete_mentions_list);
		errorLayout = rootView.findViewById(R.id.error_screen_layout_comment);
		noCommentsView = rootView.findViewById(R.id.no_comments);
		noRepliesView = rootView.findViewById(R.id.no_replies);
		progressBar = rootView.findViewById(R.id.progressBar);

		highlightSpan = new BackgroundColorSpan(highlightColor);

		//apply custom fonts
		getTitleView().setTypeface(FontLoader.loadFont(getTitleView().getContext(), R.font.roboto_bold));

		// Buttons to move to the neighbouring comment spans
		leftButton.setOnClickListener(v -> onLeftClick(v));
		rightButton.setOnClickListener(v -> onRightClick(v));
		// The preview shows only in top-level list mode. For example, type 0 with mode 1 takes the
		// else branch and hides the preview layout.
		if (isTopLevel && !isRepliesMode && !isSingleMode)
		{
			showPreview(viewModel.getSpan());
		}
		else
		{
			contentPreviewLayout.setVisibility(View.GONE);
		}

		if (isRepliesMode)
		{
			// This local shadows the comment field. The header shows the view model's parent
			// comment, while reply counts are kept on the field.
			final Comment comment = viewModel.getParentComment();
			mainContainer.setBackgroundColor(commentBackgroundColor);
			commentTitle.setTypeface(FontLoader.loadFont(commentTitle.getContext(), R.font.roboto_bold));
			commentTitle.setTextColor(titleColor);
			commentTitle.setMovementMethod(LinkMovementMethod.getInstance());
			userImage.setAlpha(1f);
			bodyText.setTypeface(FontLoader.loadFont(bodyText.getContext(), R.font.roboto_regular));
			bodyText.setTextColor(messageColor);
			bodyText.setEllipsisText(viewEntireText, viewMessageColor);
			bodyText.setMovementMethod(LinkMovementMethod.getInstance());
			timestampView.setTypeface(FontLoader.loadFont(timestampView.getContext(), R.font.roboto_regular));

			//check if this is an RTL language
			if (AppState.getAppComponent().localeManager().isRightToLeft())
			{
				commentTitle.setGravity(Gravity.RIGHT);
				bodyText.setGravity(Gravity.RIGHT);
			}

			//load and display user image
			if (!TextUtils.isEmpty(comment.getAvatarUrl()))
			{
				loadUserImage(comment.getAvatarUrl(), userImage);
			}

			//set everything in the comment
			commentTitle.setText(comment.getUsername());

			if (!TextUtils.isEmpty(comment.getBody()))
			{
				String body = comment.getBody();
				// Collapsed comments are capped at five lines. The expanded flag is read from the
				// Comment, which onBodyClick sets, so a header rebuilt from the same object shows
				// the full text.
				if (!comment.isExpanded())
				{
					bodyText.setMaxLines(5);
				}
				else
				{
					bodyText.setMaxLines(Integer.MAX_VALUE);
				}
				bodyText.setText(new MentionSpanText(body, fragment.getContext(), url -> onTextLink(url)));
			}

			// If the created date fails to parse, the timestamp is left blank instead of failing.
			Date date = DateHelper.parseDate(comment.getCreatedDate());
			timestampView.setText((date != null) ? DateHelper.formatDate(date) : "");

			previewImage.setVisibility(View.GONE);

			//add click handlers for the parent comment
			View.OnClickListener onBodyClickListener = v -> onBodyClick(comment, v);
			View.OnClickListener onUserClickListener = v -> onUserClick(comment, v);
			bodyText.setOnClickListener(onBodyClickListener);
			mainContainer.setOnClickListener(onBodyClickListener);
			userImage.setOnClickListener(onUserClickListener);
			commentTitle.setOnClickListener(onUserClickListener);
		}
		else
		{
			parentCommentLayout.setVisibility(View.GONE);
		}

		//Grab user image
		loadUserImage(AccountManager.getLoggedInUser() != null ? AccountManager.getLoggedInUser().getAvatarUrl() : null, inlineUserImage);

		//set hint for reply
		if (isRepliesMode)
		{
			commentBox.setHint(replyHint);
		}
		// Restores any unfinished draft kept in the view model, so reopening the dialog keeps
		// typed text.
		commentBox.setText(viewModel.getDraftText());
		commentBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The keyboard's Done action is sent through onEditorAction to postButton.performClick, so
		// keyboard and button share one post path.
		commentBox.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
		commentBox.addTextChangedListener(new CommentTextWatcher(this));
		postButton.setOnClickListener(v -> onPostClick(v));

		commentList.setLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.VERTICAL, false));
		commentList.setAdapter(adapter);

		//set up auto complete list for mentions
		mentionsList.attach(commentList, commentBox, fragment.getContext());

		//set up listener for retry button
		errorLayout.findViewById(R.id.retryButton).setOnClickListener(v -> onRetryClick(v));
	}

	private void onRightClick(View v)
	{
		callbacks.onNextClicked();
	}

	private void onLeftClick(View v)
	{
		callbacks.onPreviousClicked();
	}

	/**
	 * A span with media shows only its first media URL as an image thumbnail. Otherwise the span's
	 * text is shown, and the two preview views are toggled so exactly one is visible.
	 */
	private void showPreview(CommentSpan commentSpan)
	{
		if (commentSpan.hasMedia())
		{
			textPreview.setVisibility(View.GONE);
			imagePreview.setVisibility(View.VISIBLE);
			// Only the first image is shown
			CommentMedia media = commentSpan.getMedia().get(0);
			ImageLoader.forView(imagePreview).url(media.getUrl()).enableThumbnail().load();
		}
		else
		{
			textPreview.setVisibility(View.VISIBLE);
			imagePreview.setVisibility(View.GONE);
			textPreview.setText(commentSpan.getText());
		}
	}

	private void onTextLink(String url)
	{
		callbacks.onLinkClicked(url);
	}

	/**
	 * Expands only when the tap was on bodyText itself and the text is currently ellipsized. The
	 * flag is written back to the Comment so the expansion sticks.
	 */
	private void onBodyClick(Comment comment, View v)
	{
		if (v == bodyText && bodyText.isEllipsized())
		{
			comment.setExpanded(true);
			bodyText.setMaxLines(Integer.MAX_VALUE);
		}
	}

	/**
	 * Both the avatar and the username lead to the same callback with the comment's username.
	 */
	private void onUserClick(Comment comment, View v)
	{
		if (v == userImage || v == commentTitle)
		{
			callbacks.onUsernameClicked(comment.getUsername());
		}
	}


	private boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Returning true consumes the Done action. Any other action returns false and is left to
		// the default editor handling.
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			postButton.performClick();
			return true;
		}
		return false;
	}

	/**
	 * Closes the mentions suggestions if they exist, then leaves the actual post to the listener.
	 */
	private void onPostClick(View v)
	{
		if (mentionsList != null)
		{
			mentionsList.dismiss();
		}
		callbacks.onPostClicked();
	}

	private void loadUserImage(String url, View userImageView)
	{
		// The view is cast to ImageView, so any view passed here must be one.
		ImageUtils.loadImage((ImageView) userImageView, url, R.drawable.ic_menu_my_profile_pressed);
	}

	/**
	 * When offline, the error layout stays up with the connection message. When online, the
	 * message is reset to the retrieval error for the next failure, the layout is hidden and the
	 * listener reloads.
	 */
	private void onRetryClick(View v)
	{
		TextView errorText = errorLayout.findViewById(R.id.error_text_message);
		if (!NetworkUtils.getInstance().isConnected())
		{
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(R.string.connectionerror);
		}
		else
		{
			((TextView) (errorLayout.findViewById(R.id.error_text_message))).setText(R.string.comment_dialog_unable_to_retrieve_comments_error);
			errorLayout.setVisibility(View.GONE);
			callbacks.onRetryClicked();
		}
	}


	public View getRootView()
	{
		return rootView;
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public EditText getCommentBox()
	{
		return commentBox;
	}

	public ProgressBar getProgressBar()
	{
		return progressBar;
	}

	public View getPostButton()
	{
		return postButton;
	}


	public SpannableTextView getTextPreview()
	{
		return textPreview;
	}

	public View getLeftButton()
	{
		return leftButton;
	}

	public View getRightButton()
	{
		return rightButton;
	}

	public RecyclerView getCommentList()
	{
		return commentList;
	}

	public BackgroundColorSpan getHighlightSpan()
	{
		return highlightSpan;
	}

	public boolean isReplyMode()
	{
		return isRepliesMode;
	}

	public boolean isSingleMode()
	{
		return isSingleMode;
	}

	/**
	 * Does nothing unless the fragment is added. Otherwise the list is hidden first, then
	 * either the list or the empty view for the current mode is shown.
	 */
	public void onCommentsLoaded()
	{
		if (!fragment.isAdded())
		{
			return;
		}
		// Hides the error and the list first, so each call starts from the same state before
		// picking what to show.
		errorLayout.setVisibility(View.GONE);
		commentList.setVisibility(View.GONE);
		// For example, zero adapter items in replies mode shows noRepliesView, while zero items in
		// any other mode shows noCommentsView.
		if (adapter.getItemCount() == 0)
		{
			if (!isRepliesMode)
			{
				noCommentsView.setVisibility(View.VISIBLE);
			}
			else
			{
				noRepliesView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			noCommentsView.setVisibility(View.GONE);
			noRepliesView.setVisibility(View.GONE);
			commentList.setVisibility(View.VISIBLE);
		}
	}

	public void onCommentsLoadFailed()
	{
		// A failure with nothing loaded takes over the screen. If comments are already shown, they
		// stay and a snackbar appears, but only when the fragment has a view.
		if (adapter.getItemCount() == 0)
		{
			// With nothing loaded, the error layout replaces the list and both empty views, so
			// only the retry screen is visible.
			errorLayout.setVisibility(View.VISIBLE);
			noRepliesView.setVisibility(View.GONE);
			noCommentsView.setVisibility(View.GONE);
			commentList.setVisibility(View.GONE);
		}
		else if (fragment.getView() != null)
		{
			SnackbarUtils.showSnackbar(fragment.getView(), R.string.comment_dialog_unable_to_retrieve_single_comment_error);
		}
	}

	public void updatePreview(CommentSpan commentSpan)
	{
		showPreview(commentSpan);
	}

	/**
	 * Replies mode reads the field's reply count. Zero gives the plain replies string; for
	 * example, a count of 3 picks the plural form for 3 with UiHelper.formatCount(3) as the
	 * argument. Other modes use the span's count for type 0 and the part's social details
	 * otherwise, with zero giving the plain comment string.
	 */
	public void updateTitle()
	{
		if (isReplyMode())
		{
			int replyCount = comment.getReplyCount();
			if (replyCount == 0)
			{
				getTitleView().setText(fragment.getActivity().getString(R.string.comment_dialog_inline_comments_replies));
			}
			else
			{
				getTitleView().setText(fragment.getActivity().getResources()
						.getQuantityString(R.plurals.comment_dialog_inline_replies_plurals, replyCount, UiHelper.formatCount(replyCount)));
			}
		}
		else
		{
			int commentCount;

			if (viewModel.getCommentType() == 0)
			{
				commentCount = viewModel.getSpan().getCommentCount();
			}
			else
			{
				commentCount = viewModel.getPart().getSocialDetails().getCommentCount();
			}
			if (commentCount == 0)
			{
				getTitleView().setText(fragment.getActivity().getString(R.string.comment));
			}
			else
			{
				getTitleView().setText(fragment.getActivity().getResources()
						.getQuantityString(R.plurals.comment_dialog_inline_comments_plurals, commentCount, UiHelper.formatCount(commentCount)));
			}
		}
	}

	/**
	 * Arrows are set to INVISIBLE rather than GONE, so the title keeps its place. Both are hidden
	 * in replies mode, in single mode, for types other than 0, or with no registry.
	 */
	public void updateNavigationButtons()
	{
		if (isReplyMode())
		{
			getLeftButton().setVisibility(View.INVISIBLE);
			getRightButton().setVisibility(View.INVISIBLE);
		}
		else
		{
			if (!isSingleMode() && viewModel.getCommentType() == 0 && spanFilter != null)
			{
				CommentSpan current = viewModel.getSpan();

				// The left arrow shows only when the current span is in the registry and is not
				// its first. So on the first span only the right arrow can show, and a span
				// missing from the registry shows neither.
				if (spanFilter.contains(current) && !spanFilter.isFirst(current))
				{
					getLeftButton().setVisibility(View.VISIBLE);
				}
				else
				{
					getLeftButton().setVisibility(View.INVISIBLE);
				}

				if (spanFilter.contains(current) && !spanFilter.isLast(current))
				{
					getRightButton().setVisibility(View.VISIBLE);
				}
				else
				{
					getRightButton().setVisibility(View.INVISIBLE);
				}

			}
			else
			{
				getLeftButton().setVisibility(View.INVISIBLE);
				getRightButton().setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Appends at the end of the adapter and scrolls toward it. In replies mode it also raises the
	 * field's reply count, so updateTitle and hasComments reflect the new reply.
	 */
	public void addComment(Comment comment)
	{
		if (isReplyMode())
		{
			this.comment.setReplyCount(this.comment.getReplyCount() + 1);
			adapter.insertComment(adapter.getItemCount(), comment);
			getCommentList().smoothScrollToPosition(adapter.getItemCount());
		}
		else
		{
			adapter.insertComment(adapter.getItemCount(), comment);
			getCommentList().smoothScrollToPosition(adapter.getItemCount());
		}
	}

	/**
	 * Closes the mentions list when the dialog goes.
	 */
	public void dismiss()
	{
		if (mentionsList != null)
		{
			mentionsList.dismiss();
		}
	}

	/**
	 * Replies mode steps back through the navigator; other modes ask dismissListener to close the
	 * whole dialog. A null target makes either branch do nothing.
	 */
	public void navigateBack()
	{
		if (isReplyMode())
		{
			// in reply mode, go back
			if (navigator != null)
			{
				navigator.goBack();
			}
		}
		else
		{
			// otherwise, dismiss entire fragment
			if (dismissListener != null)
			{
				dismissListener.onDismiss();
			}
		}
	}

	/**
	 * Only acts in replies mode; other modes return an empty list and change nothing. For a
	 * SINGLE_COMMENT, it strips every NESTED comment whose parent id matches from the list that
	 * adapter.getComments returns, returns those children and notifies the navigator. Any other
	 * type only lowers the field's reply count and returns an empty new list.
	 */
	public List<Comment> removeComment(Comment comment)
	{
		if (isReplyMode())
		{
			List<Comment> childCommentsToRemove = new ArrayList<Comment>();
			if (comment.getType() == Comment.Type.SINGLE_COMMENT)
			{
				Iterator<Comment> iterator = adapter.getComments().iterator();
				Comment diffComment;
				while (iterator.hasNext())
				{
					diffComment = iterator.next();
					if (diffComment.getType() == Comment.Type.NESTED && comment.getId().equals(diffComment.getParentId()))
					{
						childCommentsToRemove.add(diffComment);
						// Removing through the iterator avoids a ConcurrentModificationException
						// while walking the same list.
						iterator.remove();
					}
				}
				if (navigator != null)
				{
					navigator.onCommentRemoved(comment);
				}
			}
			else
			{
				this.comment.setReplyCount(this.comment.getReplyCount() - 1);
			}
			return childCommentsToRemove;
		}
		else
		{
			return Collections.emptyList();
		}
	}

	/**
	 * Replies mode checks the field's reply count. Type 0 checks the span's count, and other types
	 * check the part's count, where a count of -1 is also treated as having comments.
	 */
	public boolean hasComments()
	{
		if (isReplyMode())
		{
			return this.comment.getReplyCount() > 0;
		}
		else
		{
			if (viewModel.getCommentType() == 0)
			{
				return viewModel.getSpan().getCommentCount() > 0;
			}
			else
			{
				return viewModel.getPart().getSocialDetails().getCommentCount() > 0 || viewModel.getPart().getSocialDetails().getCommentCount() == -1;
			}
		}
	}
}
