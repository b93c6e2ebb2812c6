/*
 * Shows a bottom sheet with a notification's comment and an inline reply box. newInstance turns a
 * CommentEvent into a Comment plus story, paragraph and highlight strings, and stores them in the
 * fragment arguments. onCreate injects dependencies and reads those arguments back, and it must
 * run before setupDialog, which reads them. setupDialog builds the views, shows the original
 * comment through addReplyComment, and wires the reply box to postComment. postComment sends the
 * reply through CommentManager with a ReplyCommentCallback, which later clears the box and appends
 * the posted reply through appendReplyComment.
 */
package wp.wattpad.notifications.ui.views;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Date;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.models.Comment;
import wp.wattpad.notifications.events.CommentEvent;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.ui.views.EllipsizingTextView;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.account.AccountManager;

public class NotificationCommentDialogFragment extends BottomSheetDialogFragment
{

	/**
	 * Argument keys: newInstance writes them and onCreate reads them, so the two must stay in
	 * step.
	 */
	private static final String KEY_COMMENT = "KEY_COMMENT";
	private static final String KEY_HIGHLIGHTED_TEXT = "KEY_HIGHLIGHTED_TEXT";
	private static final String KEY_STORY_ID = "KEY_STORY_ID";
	private static final String KEY_PARAGRAPH_ID = "KEY_PARAGRAPH_ID";

	/**
	 * Filled by the app component's inject call in onCreate. These fields are null before that
	 * call.
	 */
	@Inject
	public AnalyticsManager analyticsTracker;
	@Inject
	public CommentManager commentManager;

	/**
	 * Package-visible so that ReplyCommentCallback and the static postComment can read them.
	 * rootView and commentBox are null until setupDialog has run.
	 */
	String storyId;
	String paragraphId;
	Comment comment;
	View rootView;

	private LinearLayout commentsContainer;
	private ScrollView commentsScrollView;
	EditText commentBox;
	private String highlightedText;

	/**
	 * Static bridge that lets ReplyCommentCallback reach the private addReplyComment.
	 */
	static void appendReplyComment(NotificationCommentDialogFragment fragment, Comment comment) {
		fragment.addReplyComment(comment);
	}

	public static NotificationCommentDialogFragment newInstance(CommentEvent notificationGroup)
	{
		NotificationCommentDialogFragment frag = new NotificationCommentDialogFragment();
		Comment comment = new Comment(notificationGroup.story.part.id, notificationGroup.comment.id,
				notificationGroup.comment.author.username, notificationGroup.comment.text, notificationGroup.getDate(), notificationGroup.comment.author.avatar);

		// A non-empty parent id marks the comment as NESTED and copies the parent. Otherwise it is
		// SINGLE_COMMENT. postComment later uses this type to choose the reply's parent.
		if(!TextUtils.isEmpty(notificationGroup.comment.parentId)) {
			comment.setParentId(notificationGroup.comment.parentId);
			comment.setType(Comment.Type.NESTED);
		} else {
			comment.setType(Comment.Type.SINGLE_COMMENT);
		}

		Bundle args = new Bundle();
		args.putParcelable(KEY_COMMENT, comment);
		args.putString(KEY_HIGHLIGHTED_TEXT, notificationGroup.comment.highlightedText);
		args.putString(KEY_STORY_ID, notificationGroup.story.id);
		args.putString(KEY_PARAGRAPH_ID, notificationGroup.comment.paragraphId);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection has to come first, because analyticsTracker and commentManager are used later
		// by the reply flow.
		AppState.getAppComponent().inject(this);

		// This assumes the fragment was made by newInstance. Without arguments, args is null and
		// the next line throws.
		Bundle args = getArguments();
		comment = args.getParcelable(KEY_COMMENT);
		highlightedText = args.getString(KEY_HIGHLIGHTED_TEXT);
		storyId = args.getString(KEY_STORY_ID);
		paragraphId = args.getString(KEY_PARAGRAPH_ID);

	}

	@Override
	public void setupDialog(Dialog dialog, int style)
	{
		super.setupDialog(dialog, style);

		dialog.getWindow().getAttributes().windowAnimations = wp.wpbeta.R.style.Animations_DialogSlideInFromBottomAnimation;

		rootView = View.inflate(requireContext(), wp.wpbeta.R.layout.notification_comment_dialog_layout, null);
		dialog.setContentView(rootView);

		// The peek height is set to the full screen height, so the sheet opens at full height. The
		// sheet's container is rootView's parent, so rootView must already be attached by
		// setContentView.
		int windowHeight = (int) UiHelper.getScreenHeightPx(requireContext());
		BottomSheetBehavior.from((View) rootView.getParent()).setPeekHeight(windowHeight);

		commentsScrollView = rootView.findViewById(wp.wpbeta.R.id.comments_scroll_view);

		// TextView title
		TextView title = rootView.findViewById(wp.wpbeta.R.id.comment_dialog_title);
		title.setTypeface(FontLoader.loadFont(title.getContext(), wp.wpbeta.R.font.roboto_bold));
		title.setText(wp.wpbeta.R.string.profile_activity_feed_message_reply);

		// Content preview
		View previewContainer = rootView.findViewById(wp.wpbeta.R.id.content_preview_layout);
		// The quoted passage is shown only when highlighted text exists. Otherwise the whole
		// preview block is hidden.
		if(!TextUtils.isEmpty(highlightedText)) {
			SpannableTextView previewTextView = previewContainer.findViewById(wp.wpbeta.R.id.text_preview);
			previewTextView.setTypeface(FontLoader.loadFont(previewTextView.getContext(), wp.wpbeta.R.font.roboto_regular));
			previewTextView.setText(highlightedText);
		} else {
			previewContainer.setVisibility(View.GONE);
		}

		// View Other Comments
		View viewAllCommentsTextView = rootView.findViewById(wp.wpbeta.R.id.view_other_comments_container);
		viewAllCommentsTextView.setOnClickListener(new ViewOtherCommentsClickListener(this));

		TextView viewAllComments = viewAllCommentsTextView.findViewById(wp.wpbeta.R.id.view_other_comments_text);
		viewAllComments.setTypeface(FontLoader.loadFont(viewAllComments.getContext(), wp.wpbeta.R.font.roboto_medium));

		// Comments
		commentsContainer = rootView.findViewById(wp.wpbeta.R.id.comments_container);

		// Shows the original comment first. It needs commentsContainer and commentsScrollView,
		// both assigned above.
		addReplyComment(comment);

		// Inline comment post
		RoundedSmartImageView userImage = rootView.findViewById(wp.wpbeta.R.id.inline_comment_user_image);

		String smallImageUrl = AccountManager.getLoggedInUser().getAvatarUrl();
		// The current user's avatar is loaded only when its URL is non-empty. Otherwise the image
		// view keeps its layout default.
		if (!TextUtils.isEmpty(smallImageUrl)) {
			ImageUtils.loadImage(this, userImage, smallImageUrl, wp.wpbeta.R.drawable.ic_author);
		}
		commentBox = rootView.findViewById(wp.wpbeta.R.id.comment_box);
		View postCommentButton = rootView.findViewById(wp.wpbeta.R.id.comment_post_btn);

		commentBox.setHint(getString(wp.wpbeta.R.string.comment_box_hint_reply));
		// When the comment is itself a reply, the box is prefilled with an at-mention of its
		// author.
		if (!TextUtils.isEmpty(comment.getParentId())) {
			commentBox.setText(getString(wp.wpbeta.R.string.at_mention_username, comment.getUsername()));
		}
		commentBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Recomputes the post button's state from the trimmed text, rejecting both empty text and
		// the literal string "null". GO and DONE count as handled, but they post only when text is
		// enabled. For example, "   " plus DONE returns true, disables the button and posts
		// nothing.
		commentBox.setOnEditorActionListener((v, actionId, event) -> {
			String text = commentBox.getText().toString().trim();
			boolean enabled = !TextUtils.isEmpty(text) && !"null".equals(text);
			postCommentButton.setEnabled(enabled);
			boolean handled = (actionId == EditorInfo.IME_ACTION_GO
					|| actionId == EditorInfo.IME_ACTION_DONE);
			if (handled && enabled) {
				postCommentButton.performClick();
			}
			return handled;
		});

		// Passes the untrimmed text on. postComment does its own blank check and measures length
		// on this raw string.
		postCommentButton.setOnClickListener(v -> {
			final String commentText = commentBox.getText().toString();

			postComment(this, commentText);
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the peek height because screen height changes with the configuration, for
		// example on rotation. rootView must have been set by setupDialog.
		int windowHeight = (int) UiHelper.getScreenHeightPx(requireContext());
		BottomSheetBehavior.from((View) rootView.getParent()).setPeekHeight(windowHeight);
	}

	/**
	 * Inflates one comment row, fills the avatar, username, body and relative timestamp, appends
	 * the row, and scrolls the list to the bottom. It serves both the original comment and each
	 * posted reply.
	 */
	private void addReplyComment(Comment newComment) {
		final View commentItem = View.inflate(requireContext(), wp.wpbeta.R.layout.notification_reply_comment_item, null);
		commentItem.findViewById(wp.wpbeta.R.id.main_container).setBackgroundColor(requireActivity().getResources().getColor(wp.wpbeta.R.color.white));

		RoundedSmartImageView userImageView = commentItem.findViewById(wp.wpbeta.R.id.comment_user_image);
		ImageUtils.loadImage(this, userImageView, newComment.getAvatarUrl(), wp.wpbeta.R.drawable.ic_author);

		SpannableTextView title = commentItem.findViewById(wp.wpbeta.R.id.comment_title);
		title.setTypeface(FontLoader.loadFont(title.getContext(), wp.wpbeta.R.font.roboto_bold));
		title.setText(newComment.getUsername());

		final EllipsizingTextView text = commentItem.findViewById(wp.wpbeta.R.id.comment_body_text);
		text.setTypeface(FontLoader.loadFont(text.getContext(), wp.wpbeta.R.font.roboto_regular));
		text.setText(newComment.getBody());
		// A one-million-line cap leaves the body effectively unclipped, while the bold "view more"
		// ellipsis text set below stays configured.
		int integer1000000 = 1000000;
		text.setMaxLines(integer1000000);

		Spanned readMore = Html.fromHtml(requireActivity().getResources().getString(wp.wpbeta.R.string.html_format_bold,
				requireActivity().getResources().getString(wp.wpbeta.R.string.native_profile_about_view_more)));
		text.setEllipsisText(readMore, requireActivity().getResources().getColor(wp.wpbeta.R.color.notifications_darker_grey));

		TextView timestamp = commentItem.findViewById(wp.wpbeta.R.id.comment_timestamp);
		timestamp.setTypeface(FontLoader.loadFont(timestamp.getContext(), wp.wpbeta.R.font.roboto_regular));
		// If the date string does not parse, the timestamp view is left blank.
		Date time = DateHelper.parseServerDate(newComment.getCreatedDate());
		if (time != null) {
			timestamp.setText(DateHelper.formatTimestampAgo(time));
		}

		commentsContainer.addView(commentItem);

		commentsScrollView.fullScroll(View.FOCUS_DOWN);
	}

	/**
	 * Whitespace-only text is dropped without feedback. Text over 2000 characters, counted before
	 * trimming, gets a toast. Anything else becomes a new Comment with the original's part id, no
	 * comment id, the logged-in user's name and avatar, and the current time in ISO-8601 UTC. For
	 * example, 1998 letters plus three trailing spaces make 2001 characters and are rejected.
	 */
	static void postComment(NotificationCommentDialogFragment fragment, String commentText) {
		if (!commentText.trim().isEmpty()) {
			// Replies longer than 2000 characters are rejected
			if (commentText.length() > 2000) {
				if (fragment.rootView != null) {
					ToastUtils.showToast(wp.wpbeta.R.string.comment_dialog_max_characters_reached);
				}
			} else {
				Comment newComment = new Comment(fragment.comment.getPartId(), null,
						AppState.getAppComponent().accountManager().getLoginUserName(), commentText,
						DateHelper.formatIso8601Utc(new Date()), AccountManager.getLoggedInUser().getAvatarUrl());
				// A reply to a top-level comment is nested under it, otherwise under the same parent
				if (Comment.Type.SINGLE_COMMENT.equals(fragment.comment.getType())) {
					// Replying to top-level comment X gives parent X. Replying to a NESTED comment
					// whose parent is P gives parent P, so the reply sits beside that nested
					// comment rather than under it.
					newComment.setParentId(fragment.comment.getCommentId());
				} else {
					newComment.setParentId(fragment.comment.getParentId());
				}
				// The result arrives through ReplyCommentCallback, which holds this fragment.
				fragment.commentManager.postComment(newComment, false, new ReplyCommentCallback(fragment));
			}
		}
	}
}
