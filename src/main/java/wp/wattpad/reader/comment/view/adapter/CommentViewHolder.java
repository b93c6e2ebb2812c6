/*
 * Binds one Comment into a RecyclerView row of the comment dialog and routes the row's taps to a
 * CommentListener and a SelectionCallback. The constructor looks up the child views, caches
 * colors, strings and the placeholder drawable, and applies fixed styling once. bind then sets
 * each per-comment property, covering both branches of each choice because the holder is reused
 * for other comments. Taps on the row, body, avatar, title, reply button, preview image and reply
 * count go to small helpers that check the CommentListener for null before calling it. Selection
 * state lives in the adapter; bind only compares the passed selectedPosition with this holder's
 * adapter position.
 */
package wp.wattpad.reader.comment.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import wp.wattpad.AppState;
import wp.wattpad.models.Comment;
import wp.wattpad.ui.views.EllipsizingTextView;
import wp.wattpad.ui.views.MentionSpanText;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private final CommentListener listener;
    private View mainContainer, inlineReplyButton, repliesContainer;
    private SmartImageView userImage, previewImage;
    private SpannableTextView titleText;
    private EllipsizingTextView bodyText;
    private TextView timestampText, reportedNotice, totalRepliesText;

    /**
     * Row backgrounds: highlightColor when this row is the adapter's selected position,
     * backgroundColor otherwise.
     */
    private int backgroundColor, highlightColor;
    /**
     * Used for title and body only while the comment is flagged; bind restores the normal colors
     * for unflagged comments.
     */
    private int flaggedTitleColor, flaggedMessageColor;

    /**
     * Shown instead of the timestamp on the current user's own comments that failed to send.
     */
    private String resendText;
    private Drawable placeholderDrawable;

    public CommentViewHolder(View view, CommentListener listener) {
        super(view);
        this.listener = listener;
        this.context = view.getContext();
        mainContainer = view.findViewById(R.id.main_container);
        inlineReplyButton = view.findViewById(R.id.inline_reply_btn);
        repliesContainer = view.findViewById(R.id.view_replies_container);
        userImage = view.findViewById(R.id.comment_user_image);
        previewImage = view.findViewById(R.id.comment_preview_image);
        titleText = view.findViewById(R.id.comment_title);
        bodyText = view.findViewById(R.id.comment_body_text);
        timestampText = view.findViewById(R.id.comment_timestamp);
        reportedNotice = view.findViewById(R.id.reported_comment_notice);
        totalRepliesText = view.findViewById(R.id.total_replies_textview);

        // Resolved once per holder and reused on each bind.
        backgroundColor = ContextCompat.getColor(context, R.color.comment_dialog_comment_background);
        highlightColor = ContextCompat.getColor(context, R.color.comment_dialog_comment_highlight);
        flaggedTitleColor = ContextCompat.getColor(context, R.color.comment_dialog_comment_title_flagged);
        flaggedMessageColor = ContextCompat.getColor(context, R.color.comment_dialog_comment_message_flagged);
        resendText = context.getString(R.string.tap_to_resend);
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.placeholder);

        // These defaults only matter before the first bind, which overrides the background, title
        // and body colors, avatar alpha, and the notice and replies visibility.
        mainContainer.setBackgroundColor(backgroundColor);

        int titleColor = ContextCompat.getColor(context, R.color.comment_dialog_comment_title);
        titleText.setTypeface(FontLoader.loadFont(context, R.font.roboto_bold));
        titleText.setTextColor(titleColor);
        titleText.setMovementMethod(LinkMovementMethod.getInstance());
        userImage.setAlpha(1f);

        int messageColor = ContextCompat.getColor(context, R.color.comment_dialog_comment_message);
        int viewMessageColor = ContextCompat.getColor(context, R.color.comment_dialog_comment_view_message);
        bodyText.setTypeface(FontLoader.loadFont(context, R.font.roboto_regular));
        bodyText.setTextColor(messageColor);
        // Text shown at the cut-off point when the body is truncated; tapping the truncated body
        // expands it through onItemClicked.
        bodyText.setEllipsisText(context.getString(R.string.view_entire_msg), viewMessageColor);
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());

        timestampText.setTypeface(FontLoader.loadFont(context, R.font.roboto_regular));
        reportedNotice.setTypeface(FontLoader.loadFont(context, R.font.roboto_light_italic));
        reportedNotice.setVisibility(View.GONE);

        repliesContainer.setVisibility(View.GONE);

        // In right-to-left locales the title and body are aligned to the end edge.
        if (AppState.getAppComponent().localeManager().isRightToLeft()) {
            titleText.setGravity(Gravity.END);
            bodyText.setGravity(Gravity.END);
        }
    }

    /**
     * selectedPosition is -1 when nothing is selected. inReplyMode hides the inline reply button
     * and, through the check on that button's visibility, the reply count as well.
     */
    public void bind(final Comment comment, final SelectionCallback adapterListener,
                     int selectedPosition, boolean inReplyMode) {

        mainContainer.setBackgroundColor(selectedPosition == getAdapterPosition() ?
                highlightColor : backgroundColor);

        titleText.setText(comment.getAuthorName());

        // A failed send shows the sync_conflict icon instead of the avatar; without an avatar URL
        // the cached placeholder is used, and a URL is loaded with author_selector as its
        // placeholder.
        if (comment.getStatus() == Comment.SendState.SEND_FAILED) {
            userImage.setImageResource(R.drawable.sync_conflict);
        } else if (!TextUtils.isEmpty(comment.getAvatarUrl())) {
            String imageUrl = comment.getAvatarUrl();
            ImageUtils.loadImage(userImage, imageUrl, R.drawable.author_selector);
        } else {
            userImage.setImageDrawable(placeholderDrawable);
        }

        // If we're in the "Inline Reply" mode then we don't want this button visible.
        inlineReplyButton.setVisibility(
                inReplyMode
                        ? View.GONE
                        : View.VISIBLE
        );

        // Only show the number of replies if the comment actually has replies and we aren't
        // in Reply Mode (inlineReplyButton.getVisibility() == View.GONE)
        if (comment.getReplyCount() > 0 && inlineReplyButton.getVisibility() != View.GONE) {
            // Example: 12 replies outside reply mode shows the container with the plural string
            // for 12, the number passed through UiHelper.formatCount. The flagged branch below
            // hides the reply button only after this check, so a flagged comment with replies
            // still shows its count.
            repliesContainer.setVisibility(View.VISIBLE);
            totalRepliesText.setText(context.getResources().getQuantityString(R.plurals.comment_dialog_inline_replies_plurals_lowercase,
                    comment.getReplyCount(),
                    UiHelper.formatCount(comment.getReplyCount())));
        } else {
            repliesContainer.setVisibility(View.GONE);
        }

        final CommentListener commentListener = listener;

        // Hidden first so a recycled row never keeps an earlier comment's image; it is shown again
        // only for an unflagged comment with an image URL.
        previewImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(comment.getBody())) {
            String displayedText = comment.getBody();
            String imageUrl = comment.getImageUrl();

            if (!TextUtils.isEmpty(imageUrl) && !comment.isFlagged()) {
                // The URL is removed from the visible text because the image is shown as a preview
                // instead; flagged comments keep the URL in the text and get no preview.
                displayedText = displayedText.replace(imageUrl, "");
                Logger.d("Image", LogCategory.OTHER, "fetching image url: " + imageUrl);
                previewImage.setVisibility(View.VISIBLE);
                ImageLoader.forView(previewImage).url(imageUrl).placeholder(R.drawable.placeholder).enableThumbnail().load();
            }

            // Collapsed comments show at most 5 lines; once onItemClicked marks the comment
            // expanded, the next bind lifts the limit.
            bodyText.setMaxLines(
                    !comment.isExpanded()
                            ? 5
                            : Integer.MAX_VALUE
            );

            // MentionSpanText makes mentions tappable; a tap passes the mention string to
            // onLinkClicked, which opens it as a profile.
            bodyText.setText(new MentionSpanText(
                    displayedText,
                    context,
                    (mention) -> onLinkClicked(commentListener, mention)
            ));
        }

        // The resend prompt appears only for a failed send whose author name equals the current
        // user's username; otherwise the timestamp is parsed, and text that cannot be parsed
        // leaves the field empty.
        if (comment.getStatus() == Comment.SendState.SEND_FAILED &&
                comment.getAuthorName().equals(AppState.getInstance().getCurrentUser().getUsername())) {
            timestampText.setText(resendText);
        } else {
            Date date = DateHelper.parseDate(comment.getTimestamp());
            timestampText.setText(date != null ? DateHelper.formatTimestampAgo(date) : "");
        }

        // Flagged comments get a half-transparent avatar, flagged colors, no reply button and the
        // reported notice. The else branch restores all of these because the holder may last have
        // shown a flagged comment.
        if (comment.isFlagged()) {
            userImage.setAlpha(0.5f);
            titleText.setTextColor(flaggedTitleColor);
            bodyText.setTextColor(flaggedMessageColor);
            inlineReplyButton.setVisibility(View.GONE);
            reportedNotice.setVisibility(View.VISIBLE);
        } else {
            userImage.setAlpha(1f);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.comment_dialog_comment_title));
            bodyText.setTextColor(ContextCompat.getColor(context, R.color.comment_dialog_comment_message));
            reportedNotice.setVisibility(View.GONE);
        }

        final CommentListener itemListener = listener;
        // One click and one long-click handler are shared by the container and body, and the
        // long-click handler also by the preview image, so all three behave the same.
        View.OnClickListener onClick = (view) -> onItemClicked(adapterListener, comment, itemListener, view);
        View.OnLongClickListener onLongClick = (view) -> onItemLongClicked(itemListener, comment, view);

        mainContainer.setOnClickListener(onClick);
        mainContainer.setOnLongClickListener(onLongClick);
        bodyText.setOnClickListener(onClick);
        bodyText.setOnLongClickListener(onLongClick);
        userImage.setOnClickListener((view) -> onUserImageClicked(itemListener, comment, view));
        titleText.setOnClickListener((view) -> onTitleClicked(itemListener, comment, view));
        inlineReplyButton.setOnClickListener((view) -> onInlineReplyClicked(itemListener, comment, view));
        previewImage.setOnClickListener((view) -> onPreviewImageClicked(itemListener, comment, view));
        previewImage.setOnLongClickListener(onLongClick);
        repliesContainer.setOnClickListener((view) -> onRepliesClicked(itemListener, comment, view));
    }

    /**
     * Forwards the tapped mention text to onProfileClicked; nothing happens without a listener.
     */
    private static void onLinkClicked(CommentListener listener, String commentId) {
        if (listener != null) {
            listener.onProfileClicked(commentId);
        }
    }

    /**
     * Selection always toggles first. A tap on a truncated body then expands the comment; any
     * other tap on a failed comment asks the listener to resend it. A tap on a truncated failed
     * comment only expands it.
     */
    private void onItemClicked(SelectionCallback adapterListener, Comment comment, CommentListener listener, View view) {
        // manage selection bubble
        adapterListener.toggleSelection(getAdapterPosition());

        // expand comment if user has touched ellipsized text to see comment
        if (view == bodyText && bodyText.isEllipsized()) {
            // The expanded flag is stored on the Comment so it survives rebinds; onPositionChanged
            // lets the adapter rebind this row so the line limit is lifted.
            comment.setExpanded(true);
            adapterListener.onPositionChanged(getAdapterPosition());
        }

        else if (listener != null && comment.getStatus() == Comment.SendState.SEND_FAILED) {
            listener.onResendClicked(comment);
        }
    }

    /**
     * Returning true consumes the long click only when a listener exists to handle it.
     */
    private boolean onItemLongClicked(CommentListener listener, Comment comment, View view) {
        if (listener != null) {
            listener.onItemLongClicked(comment, getAdapterPosition());
            return true;
        }
        return false;
    }

    /**
     * For a failed comment the avatar acts as a resend button instead of opening the author.
     */
    private static void onUserImageClicked(CommentListener listener, Comment comment, View view) {
        if (listener != null) {
            if (comment.getStatus() == Comment.SendState.SEND_FAILED) {
                listener.onResendClicked(comment);
            } else {
                listener.onAvatarClicked(comment.getAuthorName());
            }
        }
    }

    private static void onTitleClicked(CommentListener listener, Comment comment, View view) {
        if (listener != null) {
            listener.onProfileClicked(comment.getAuthorName());
        }
    }

    /**
     * Behaves the same as a tap on the reply count: both call onRepliesClicked.
     */
    private static void onInlineReplyClicked(CommentListener listener, Comment comment, View view) {
        if (listener != null) {
            listener.onRepliesClicked(comment);
        }
    }

    private static void onPreviewImageClicked(CommentListener listener, Comment comment, View view) {
        if (listener != null) {
            listener.onPreviewImageClicked(comment);
        }
    }

    private static void onRepliesClicked(CommentListener listener, Comment comment, View view) {
        if (listener != null) {
            listener.onRepliesClicked(comment);
        }
    }

    /**
     * Implemented on the adapter side; toggleSelection receives this row's adapter position, and
     * onPositionChanged is called after a comment expands so the row can be rebound.
     */
    public interface SelectionCallback {
        void toggleSelection(int position);

        void onPositionChanged(int position);
    }
}
