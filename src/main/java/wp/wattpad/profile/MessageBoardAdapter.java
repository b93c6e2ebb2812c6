/*
 * Binds message-board feed items to list rows. A message row shows an avatar, a title, the body,
 * up to three inline replies and an optional linked story preview; a placeholder row is shown when
 * there is nothing to list. Items come from the constructor list and from the inherited
 * fetchEvents call in loadMessageBoard, and removeEvent calls onEmpty so that one placeholder
 * remains once the last item is removed. Most user actions go to the Listener. Report actions
 * start ReportActivity here, and reply deletion calls MessageBoardApi. Story previews load
 * asynchronously through loadStoryForMessage, either from a known story id or after
 * ShortLinkStoryLoader resolves a short link on a background task.
 */
package wp.wattpad.profile;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.feed.items.MessageFeedItem;
import wp.wattpad.feed.items.PlaceholderFeedItem;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.linking.share.UrlUtils;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.Message;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.report.ReportActivity;
import wp.wattpad.report.ReportConfiguration;
import wp.wattpad.ui.adapters.BaseFeedAdapter;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.ui.views.StoryContainerView;
import wp.wattpad.newsfeed.model.UserProfile;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.ParcelableBasicNameValuePair;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.WpFeaturesManager.Feature;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class MessageBoardAdapter extends BaseFeedAdapter {
	
	// Logger
	static String TAG = "memoir";
	
	// Arguments
	private ImageLoader imageLoader;
	/**
	 * When true, every message and reply shows its overflow button, and the empty placeholder uses
	 * the wording for the viewer's own profile.
	 */
	private boolean isOwnProfile;
	/**
	 * The user whose profile the activity has.
	 */
	WattpadUser profileUser;

	/**
	 * Receives the actions the host screen handles: username taps, deletes, and opening a comment
	 * or reply thread.
	 */
	private Listener listener;
	/**
	 * At most one menu is kept open: each new menu dismisses the previous one, and destroy
	 * dismisses the last one.
	 */
	private PopupMenu popupMenu;

	/**
	 * Checked before isOwnProfile when the placeholder text is picked. It is read only at bind
	 * time, so a row that is already bound keeps its text until it is bound again.
	 */
	private boolean conversationsDisabled;


	/**
	 * viewReplies is true only when the request comes from the replies-count link. The reply text,
	 * the reply button and the message menu's reply item all pass false.
	 */
	public interface Listener {
		void onUsernameClicked(String username);
		void onEventDeleteRequested(FeedItem event);
		void onCommentActionRequested(MessageFeedItem forEvent, boolean viewReplies);
		void onReplyActionRequested(Message forMessage, Message reply);
	}

	public MessageBoardAdapter(Context context, ImageLoader imageLoader,
			List<FeedItem> events,
			WattpadUser profileUser, boolean isOwnProfile, Listener listener) {
		super(context, -1);
		
		this.imageLoader = imageLoader;
		this.profileUser = profileUser;
		this.isOwnProfile = isOwnProfile;
		this.listener = listener;
		
		// Only the items are added to the inherited list, so later changes to the caller's list
		// object do not reach the adapter.
		this.events.addAll(events);
	}

	public void loadMessageBoard(InfiniteScrollingListView listView) {
		fetchEvents(FeedApi.FeedType.MESSAGE_BOARD, FeedApi.ReturnType.data, listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No rows can be built without an inflater, so the recycled view is returned unchanged,
		// and it may be null.
		if (inflater == null) {
			return convertView;
		}
		
		View view;
		
		FeedItem event = getEvent(position);
		// Type 0 is a message row. getItemViewType subtracts 1 from the ViewType constants because
		// the adapter framework expects ids from 0 up to getViewTypeCount() minus 1.
		if (getItemViewType(position) == ViewType.VIEW_TYPE_MESSAGE - 1) {
			MessageViewHolder holder;
			
			if (convertView == null)
			{
				holder = new MessageViewHolder();
				view = inflater.inflate(R.layout.activity_feed_message_item, parent, false);
				((EventViewHolder) holder).avatarDim = view.findViewById(R.id.event_user_avatar_dim);
				((EventViewHolder) holder).avatarView = (RoundedSmartImageView) view.findViewById(R.id.event_user_avatar);
				((EventViewHolder) holder).timestampView = (TextView) view.findViewById(R.id.event_timestamp);
				((EventViewHolder) holder).overflowButton = (ImageButton) view.findViewById(R.id.event_overflow_menu);
				holder.titleView = (SpannableTextView) view.findViewById(R.id.event_title);

				holder.messageBody = (TextView) view.findViewById(R.id.message_body);
				holder.numReplies = (TextView) view.findViewById(R.id.num_replies);
				holder.replyText = (TextView) view.findViewById(R.id.reply_text);
				holder.replyButton = view.findViewById(R.id.reply_button);
				holder.firstReply = view.findViewById(R.id.first_reply);
				holder.secondReply = view.findViewById(R.id.second_reply);
				holder.thirdReply = view.findViewById(R.id.third_reply);
				holder.storyContainer = (StoryContainerView) view.findViewById(R.id.beautiful_story_container);

				// The holder stays on the view as its tag. Recycled rows reuse it, and the async
				// story loaders compare against it before they touch the row.
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (MessageViewHolder) view.getTag();
				// Click listeners from the previous item are cleared so that a recycled row cannot
				// open another item's replies or reply box.
				holder.numReplies.setVisibility(View.GONE);
				holder.numReplies.setOnClickListener(null);
				holder.replyButton.setOnClickListener(null);
				
				// Reset the parts of a recycled view that are only shown for some messages.
				holder.storyContainer.setVisibility(View.GONE);
				holder.numReplies.setVisibility(View.GONE);
				holder.firstReply.setVisibility(View.GONE);
				holder.secondReply.setVisibility(View.GONE);
				holder.thirdReply.setVisibility(View.GONE);
			}
			
			if (holder != null && event != null) {
				UserProfile user = event.getUser();
				if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
					ImageUtils.loadImage(ImageLoader.copyOf(imageLoader),
							((EventViewHolder) holder).avatarView, user.getAvatarUrl(),
							R.drawable.placeholder);
				}
				
				holder.titleView.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_light));
				// LinkMovementMethod is needed for taps on the UsernameClickableSpan in the title
				// to reach its onClick.
				holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());

				bindDate(((EventViewHolder) holder).timestampView, event);
				((EventViewHolder) holder).avatarDim.setOnClickListener(v -> onEventUserClicked(event, v));
				
				((EventViewHolder) holder).timestampView.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_light));
				
				
				// True only when the author's username is non-empty and equals the logged-in
				// username. A missing author or an empty name gives false.
				boolean userIsOwner = event.getUser() != null
						&& !TextUtils.isEmpty(event.getUser().getUsername())
						&& event.getUser().getUsername().equals(AppState.getAppComponent().accountManager().getLoginUserName());
				// The profile owner can act on any message; other viewers can act only on messages
				// they wrote.
				if (isOwnProfile || userIsOwner) {
					((EventViewHolder) holder).overflowButton.setVisibility(View.VISIBLE);
					((EventViewHolder) holder).overflowButton.setOnClickListener(v -> showEventPopupMenu(event, userIsOwner, v));
				} else {
					((EventViewHolder) holder).overflowButton.setVisibility(View.GONE);
				}
				
			}
			
			// If the author is missing the username is empty, so the bold part of the title has no
			// text.
			String username = event.getUser() != null ? event.getUser().getUsername() : "";
			String formattedUserName = getContext().getString(R.string.html_format_bold, username);
			String titleHtmlString = context.getString(R.string.profile_activity_feed_event_title_message, formattedUserName);
			
			// Titles are cached by their HTML string, so every message from the same username
			// shares one SpannableString and its click span. The span starts at index 0 and covers
			// as many characters as the rendered bold name has; the name "anna" gives the range 0
			// to 4, whatever tags surround it.
			SpannableString titleSpan = spannedCache.get(titleHtmlString);
			if (titleSpan == null) {
				titleSpan = new SpannableString(Html.fromHtml(titleHtmlString));
				View.OnClickListener listener = v -> onUsernameClicked(username, v);
				titleSpan.setSpan(new UsernameClickableSpan(listener), 0, Html.fromHtml(formattedUserName).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spannedCache.put(titleHtmlString, titleSpan);
			}
			holder.titleView.setText(titleSpan);
			
			final MessageFeedItem commentEvent = (MessageFeedItem) event;
			Message message = commentEvent.getMessage();
			
			if (message != null) {
				//Fill in the story data if we have an id.
				if (!TextUtils.isEmpty(commentEvent.getStoryId())) {
					loadStoryForMessage(holder, view, commentEvent.getStoryId(), event.getId());
				} else {
					// Beautify story URLs.
					if (AppState.getAppComponent().features().isEnabled(Feature.BEAUTIFY_STORY_URLS)) {
						String link = UrlUtils.extractUrl(message.getBody());
						if (link != null) {
							int linkType;

							if (UiHelper.STORY_URL_PATTERN.matcher(link).matches()) {
								linkType = UrlUtils.LinkType.STORY;
							} else if (UiHelper.SHORT_LINK_PATTERN.matcher(link).matches()) {
								linkType = UrlUtils.LinkType.SHORT_LINK;
							} else {
								linkType = UrlUtils.LinkType.OTHER;
							}

							// Story
							if (UrlUtils.LinkType.STORY == linkType) {
								final String storyId = UrlUtils.extractFileName(link);
								if (!TextUtils.isEmpty(storyId)) {
									// Storing the id on the item sends later binds of this message
									// straight to the known-id branch above, skipping URL parsing.
									commentEvent.setStoryId(storyId);
									loadStoryForMessage(holder, view, storyId, commentEvent.getId());
								}
							} else if (UrlUtils.LinkType.SHORT_LINK == linkType) {
								// Short Link
								ThreadUtils.execute(new ShortLinkStoryLoader(this, link, holder, view, commentEvent));
							}
						}
					}
				}
				
				holder.messageBody.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_regular));
				holder.numReplies.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_bold));
				
				// The text must be set before Linkify.addLinks, which scans the current text for
				// web addresses, email addresses and phone numbers.
				holder.messageBody.setText(message.getBody());
				holder.messageBody.setLinksClickable(true);
				holder.messageBody.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
				Linkify.addLinks(holder.messageBody, holder.messageBody.getAutoLinkMask());
				
				// Up to three replies appear inline, so the link counts only the rest. With 5
				// replies it shows 2; with 3 or fewer it stays hidden.
				if (message.getReplyCount() - 3 > 0) {
					holder.numReplies.setText(context.getResources().getQuantityString(R.plurals.profile_activity_feed_message_num_replies,
							(message.getReplyCount() - 3), UiHelper.formatCount(message.getReplyCount() - 3)));
					holder.numReplies.setVisibility(View.VISIBLE);
					
				} 
				
				holder.numReplies.setOnClickListener(v -> onRepliesCountClicked(commentEvent, v));
				
				// Replies fill the slots from the bottom: reply 0 goes into thirdReply, reply 1
				// into secondReply and reply 2 into firstReply. Slots beyond the number of replies
				// are not bound.
				List<Message> replies = message.getReplies();
				if (!replies.isEmpty()) {
					Message reply = replies.get(0);
					if (reply != null) {
						bindReplyView(holder.thirdReply, message, reply);
					}
					
					if (replies.size() >= 2) {
						reply = replies.get(1);
						if (reply != null) {
							bindReplyView(holder.secondReply, message, reply);
						}
						
						if (replies.size() >= 3) {
							reply = replies.get(2);
							if (reply != null) {
								bindReplyView(holder.firstReply, message, reply);
							}
						}
					}
				}
				
				holder.replyText.setOnClickListener(v -> onReplyTextClicked(commentEvent, v));
				holder.replyButton.setOnClickListener(v -> onReplyButtonClicked(commentEvent, v));
			}
			
			
			
		} else {
			// This branch also serves items of type OTHER, because getItemViewType maps them to
			// the placeholder row.
			PlaceholderViewHolder holder;
			if (convertView == null) {
				holder = new PlaceholderViewHolder();
				view = inflater.inflate(R.layout.list_placeholder_item, parent, false);
				
				holder.placeholderText = (TextView) view.findViewById(R.id.placeholder_text);
				
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (PlaceholderViewHolder) view.getTag();
			}
			
			holder.placeholderText.setTypeface(FontLoader.loadFont(getContext(), R.font.roboto_light));
			
			// The text is chosen in this order: conversations disabled, then the viewer's own
			// profile, then someone else's profile.
			if (conversationsDisabled) {
				holder.placeholderText.setText(R.string.native_profile_conversations_disabled);
			} else if (isOwnProfile) {
				holder.placeholderText.setText(R.string.native_profile_empty_about_self);
			} else {
				holder.placeholderText.setText(R.string.native_profile_empty_about_others);
			}
		}
		
		return view;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two row types, message and placeholder, taken from the length of VIEW_TYPES.
		return ViewType.getViewTypes().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		// MESSAGE maps to 0. OTHER and PLACEHOLDER both map to 1.
		FeedItem.ItemType type = getEvent(position).getItemType();
		if (type == FeedItem.ItemType.MESSAGE) {
			return ViewType.VIEW_TYPE_MESSAGE - 1;
		} else if (type == FeedItem.ItemType.OTHER
				|| type == FeedItem.ItemType.PLACEHOLDER) {
			return ViewType.VIEW_TYPE_PLACEHOLDER - 1;
		}
		
		// Unknown event types fall back to the message view, so getView will cast them to
		// MessageFeedItem.
		return ViewType.VIEW_TYPE_MESSAGE - 1;
	}
	
	@Override
	protected void onEmpty() {
		// Adds a single placeholder item so the list shows explanatory text instead of being
		// blank. removeEvent calls this when it removes the last item.
		events.add(new PlaceholderFeedItem());
	}
	
	
	/**
	 * getViewTypes returns a clone of this array, so callers cannot change the shared array.
	 */
	private static final int[] VIEW_TYPES = {
			ViewType.VIEW_TYPE_MESSAGE,
			ViewType.VIEW_TYPE_PLACEHOLDER
	};
	
	private static final class ViewType {
		public static final int VIEW_TYPE_MESSAGE = 1;
		public static final int VIEW_TYPE_PLACEHOLDER = 2;
		
		public static int[] getViewTypes() {
			return VIEW_TYPES.clone();
		}
		
		
		protected ViewType() {
		}
		
	}
	
	/**
	 * Views shared by rows that show a user; in this file only MessageViewHolder extends it.
	 */
	private static class EventViewHolder {
		protected SpannableTextView titleView;
		
		private View avatarDim;
		private RoundedSmartImageView avatarView;
		private TextView timestampView;
		private ImageButton overflowButton;
	}
	
	static class MessageViewHolder extends EventViewHolder {
		private TextView messageBody;
		private TextView numReplies;
		private TextView replyText;
		private View replyButton;
		private View firstReply;
		private View secondReply;
		private View thirdReply;
		
		StoryContainerView storyContainer;

		private MessageViewHolder() {
			super();
		}
	}
	
	private static class PlaceholderViewHolder {
		private TextView placeholderText;
	}
	
	private void onEventUserClicked(FeedItem event, View v) {
		listener.onUsernameClicked(event.getUser().getUsername());
	}
	
	/**
	 * For message items written by the viewer, the report and reply items are hidden. Other item
	 * types get the shorter event menu.
	 */
	private void showEventPopupMenu(FeedItem event, boolean userIsAuthor, View view) {
		Logger.log(
				TAG, 
				LogCategory.USER_INTERACTION,
				"Clicked on activity feed popup menu for event: " + event.getId());
		 
		if (popupMenu != null) {
			popupMenu.dismiss();
		}

		popupMenu = new PopupMenu(context, view);
		if (event.getItemType() == FeedItem.ItemType.MESSAGE) {
			popupMenu.getMenuInflater().inflate(R.menu.activity_feed_message_event_popup_menu, popupMenu.getMenu());
			if (userIsAuthor) {
				popupMenu.getMenu().findItem(R.id.report_message).setVisible(false);
				popupMenu.getMenu().findItem(R.id.reply_to_message).setVisible(false);
			}
		} else {
			popupMenu.getMenuInflater().inflate(R.menu.activity_feed_event_popup_menu, popupMenu.getMenu());
		}
		popupMenu.setOnMenuItemClickListener(item -> onEventMenuItemClicked(event, item));
		
		popupMenu.show();
	}

	/**
	 * Returns true for the three handled ids and false for anything else, which leaves that item
	 * to the menu's default handling.
	 */
	private boolean onEventMenuItemClicked(FeedItem event, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete:
			if (listener != null) {
				listener.onEventDeleteRequested(event);
			}
			
			return true;
			
		case R.id.report_message:
			// The report carries a WattpadUser with only the username set, plus the message body
			// under "Comment" when the item is a MessageFeedItem.
			UserProfile eventUser = event.getUser();
			WattpadUser eventUserObj = new WattpadUser();
			eventUserObj.setUsername(eventUser.getUsername());

			ParcelableBasicNameValuePair param = null;

			if (event instanceof MessageFeedItem) {
				String comment = ((MessageFeedItem) event).getMessage().getBody();
				param = new ParcelableBasicNameValuePair("Comment", comment);
			}
			
			context.startActivity(ReportActivity.newIntent(context, ReportConfiguration.Flow.COMMENT, eventUserObj, param));
			
			return true;
			
		case R.id.reply_to_message:
			// The reply item opens the message's thread with viewReplies false.
			final MessageFeedItem commentEvent = (MessageFeedItem) event;

			if (listener != null) {
				listener.onCommentActionRequested(commentEvent, false);
			}
			
			return true;
			
		}
		
		return false;
	}

	/**
	 * Removal uses the list's equals-based remove and returns whether anything was removed. When
	 * the list becomes empty, the placeholder is added before notifyDataSetChanged so that the
	 * redraw already includes it.
	 */
	public boolean removeEvent(FeedItem event) {
		boolean eventRemoved = events.remove(event);
		if (eventRemoved) {
			Logger.logWithMethod(TAG,
					"removeEvent()",
					LogCategory.OTHER,
					"Removed event with ID: " + event.getId());

			if (events.isEmpty()) {
				onEmpty();
			}

			notifyDataSetChanged();
		}
		
		return eventRemoved;
	}

	private void onUsernameClicked(String username, View view) {
		if (listener != null) {
			listener.onUsernameClicked(username);
		}
	}
	
	/**
	 * Removes every UsernameClickableSpan from the cached title and clears its listener first, so
	 * the shared span no longer calls back into this adapter.
	 */
	@Override
	protected void onSpannableReady(SpannableString spannable) {
		int textLength = spannable.length();
		UsernameClickableSpan[] clickableSpans = spannable.getSpans(0, textLength, UsernameClickableSpan.class);
		for (UsernameClickableSpan span : clickableSpans) {
			span.setClickListener(null);
			spannable.removeSpan(span);
		}
	}

	/**
	 * Requests story details and social proof together. The result goes to
	 * MessageStoryLoadListener, which checks the row's tag before binding. The method is
	 * package-private so that ShortLinkStoryLoader can call it after it resolves a link.
	 */
	final void loadStoryForMessage(final MessageViewHolder holder, final View view, final String storyId, final String messageId) {
			AppState.getAppComponent().storyService().getStoryAsync(storyId,
					EnumSet.of(StoryDetailType.DETAILS, StoryDetailType.SOCIAL_PROOF),
					new MessageStoryLoadListener(this, holder, view, storyId, messageId));
	}
	
	
	private void onRepliesCountClicked(MessageFeedItem comment, View v) {
		listener.onCommentActionRequested(comment, true);
	}
	
	private void onReplyTextClicked(MessageFeedItem comment, View v) {
		listener.onCommentActionRequested(comment, false);
	}
	
	private void onReplyButtonClicked(MessageFeedItem comment, View v) {
		listener.onCommentActionRequested(comment, false);
	}
	
	
	/**
	 * A clickable span for the username in the title. Its listener can be set to null, in which
	 * case taps do nothing.
	 */
	private static class UsernameClickableSpan extends ClickableSpan {
		private View.OnClickListener clickListener;
		
		public UsernameClickableSpan(View.OnClickListener listener) {
			this.clickListener = listener;
		}
		
		@Override
		public void onClick(View widget) {
			if (clickListener != null) {
				clickListener.onClick(widget);
			}				
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// Not calling super also skips the default link color, so the name keeps the title's
			// text color and has no underline.
			ds.setUnderlineText(false);
		}
		
		public void setClickListener(View.OnClickListener listener) {
			clickListener = listener;
		}
	}
	
	/**
	 * Shows the slot and fills the username, avatar, body and timestamp only when each value is
	 * present. The overflow button appears for the profile owner or for the reply's own author.
	 */
	private void bindReplyView(View item, Message parentMessage, Message reply) {
		item.setVisibility(View.VISIBLE);
		
		if (reply != null && reply.getUser() != null) {
			if (!TextUtils.isEmpty(reply.getUser().getUsername())) {
				((TextView) item.findViewById(R.id.message_reply_owner_username)).setText(reply.getUser().getUsername());
				// Tapping the reply's avatar opens that replier's profile through the listener.
				item.findViewById(R.id.message_reply_avatar).setOnClickListener(v -> onReplyUserClicked(reply, v));
			}
			
			if (!TextUtils.isEmpty(reply.getUser().getAvatarUrl())) {
				ImageUtils.loadImage(ImageLoader.copyOf(imageLoader),
						(ImageView) item.findViewById(R.id.message_reply_avatar), reply.getUser().getAvatarUrl(),
						R.drawable.placeholder);
			}
		}
		
		if (reply != null && !TextUtils.isEmpty(reply.getBody())) {
			((TextView) item.findViewById(R.id.message_body)).setText(reply.getBody());
		}
		
		if (reply != null) {
			// Only a date that parses is shown, and it is written as a relative time.
			Date date = DateHelper.parseDate(reply.getCreatedDate());
			if (date != null) {
				((TextView) item.findViewById(R.id.message_timestamp)).setText(DateHelper.formatTimestampAgo(date));
			}
		}
		
		View overflowBtn = item.findViewById(R.id.message_overflow_menu);
		// Besides the profile owner, the reply's author can see the menu, checked by comparing the
		// reply's username with the logged-in user's.
		if (isOwnProfile || (reply != null && reply.getUser() != null
						&& AccountManager.getLoggedInUser() != null
						&& reply.getUser().getUsername().equals(AccountManager.getLoggedInUser().getUsername()))) {
			overflowBtn.setVisibility(View.VISIBLE);
			overflowBtn.setOnClickListener(v -> showReplyPopupMenu(reply, parentMessage, v));
		} else
			overflowBtn.setVisibility(View.GONE);
	}
	
	private void onReplyUserClicked(Message reply, View v) {
		listener.onUsernameClicked(reply.getUser().getUsername());
	}
	
	/**
	 * Unlike showEventPopupMenu, this always shows the full message menu: report and reply stay
	 * visible even when the viewer wrote the reply.
	 */
	private void showReplyPopupMenu(Message reply, Message parentMessage, View view) {
		Logger.log(
				TAG, 
				LogCategory.USER_INTERACTION,
				"Clicked on inline overflow for reply: " + reply.getId());
		
		if (popupMenu != null) {
			popupMenu.dismiss();
		}

		popupMenu = new PopupMenu(context, view);

		popupMenu.getMenuInflater().inflate(R.menu.activity_feed_message_event_popup_menu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(item -> onReplyMenuItemClicked(reply, parentMessage, item));

		popupMenu.show();
	}

	private boolean onReplyMenuItemClicked(Message reply, Message parentMessage, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete:
			// The delete request is made under the profile owner's username. The callback gets
			// both the parent message and the reply so it can update the parent's replies.
			MessageBoardApi.deleteUserPublicMessage(profileUser.getUsername(), reply,
					new InlineReplyDeleteCallback(this, parentMessage, reply));

			return true;

		case R.id.report_message:
			// Unlike the event report, this passes the reply's own user object directly.
			context.startActivity(ReportActivity.newIntent(context,
					ReportConfiguration.Flow.COMMENT, reply.getUser(),
					new ParcelableBasicNameValuePair("Comment", reply.getBody())));

			return true;
			
		case R.id.reply_to_message:
			if (listener != null) {
				listener.onReplyActionRequested(parentMessage, reply);
			}
			
			return true;
			
		}

		return false;
	}

	/**
	 * Not applied to rows that are already shown until the adapter binds them again.
	 */
	public void setConversationsDisabled(boolean conversationsDisabled) {
		this.conversationsDisabled = conversationsDisabled;
	}

	@Override
	public void destroy() {
		// Base cleanup runs first, then any popup that is still open is dismissed.
		super.destroy();
		
        if (popupMenu != null) {
        	popupMenu.dismiss();
        }
	}

	// Tracks the click on a story linked in a message and opens that story's info page.
	static void openStoryFromMessage(MessageBoardAdapter adapter, String storyId, String messageId) {
		// The event carries three keys: the profile owner's username, the story id and the message
		// id.
		AnalyticsManager.getInstance()
				.sendEvent("profile", "message", "story", "click",
						new KeyValuePair("username", adapter.profileUser.getUsername()),
						new KeyValuePair("storyid", storyId),
						new KeyValuePair("messageid", messageId));
		Intent intent = StoryInfoIntentBuilder.forStory(adapter.context, storyId).build();
		adapter.context.startActivity(intent);
	}
}
