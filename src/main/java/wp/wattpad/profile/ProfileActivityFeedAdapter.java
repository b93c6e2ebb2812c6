/*
 * Renders a profile's activity feed as a list, choosing one of four row layouts per item from its
 * ItemType and binding story, user, uploaded-part or empty-state content through view holders
 * stored in each row's tag. Every event row shares a header bound by bindEvent: avatar, timestamp,
 * an optional overflow menu and an HTML title whose names become tappable LinkSpans. Taps go
 * through small listener classes that hold the adapter and call its ActivityFeedListener without a
 * null check, so that listener must be set before any row is tapped. Items come from the
 * constructor and loadActivityFeed, and an empty list gets a placeholder item.
 */
package wp.wattpad.profile;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.items.ActivityFeedItem;
import wp.wattpad.feed.items.CommentFeedItem;
import wp.wattpad.feed.items.DedicateFeedItem;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.feed.items.FollowFeedItem;
import wp.wattpad.feed.items.LibraryFeedItem;
import wp.wattpad.feed.items.PlaceholderFeedItem;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.Fonts;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.report.ReportActivity;
import wp.wattpad.report.ReportConfiguration;
import wp.wattpad.ui.adapters.BaseFeedAdapter;
import wp.wattpad.ui.views.EllipsizingTextView;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.ui.views.StoryMetaDataView;
import wp.wattpad.newsfeed.model.UserProfile;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.ParcelableBasicNameValuePair;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

public class ProfileActivityFeedAdapter extends BaseFeedAdapter
{
	static String LOG_TAG = "adventure";

	/**
	 * The overflow popup currently open, if any; each overflow tap replaces it and destroy
	 * dismisses it.
	 */
	androidx.appcompat.widget.PopupMenu popupHelper;

	/**
	 * True when the feed belongs to the logged-in user; it shows the overflow menu on every event
	 * and picks the self empty-state text.
	 */
	private boolean isSelfProfile;
	private ImageLoader imageLoader;
	ActivityFeedListener listener;

	public ProfileActivityFeedAdapter(Context context, ImageLoader imageLoader, List<FeedItem> initialEvents, boolean isSelfProfile, ActivityFeedListener listener)
	{
		super(context, -1);
		this.imageLoader = imageLoader;
		this.isSelfProfile = isSelfProfile;
		this.listener = listener;
		// initialEvents must not be null, since addAll throws on null.
		events.addAll(initialEvents);
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent)
	{
		// With no inflater the given view, possibly null, is returned unbound.
		if (inflater == null)
		{
			return view;
		}

		FeedItem event = getEvent(position);

		// getItemViewType returns the ViewType constants minus one, so each branch compares
		// against the same shifted value; an UPLOAD item, for example, yields TYPE_PART - 1 = 2.
		int viewType = getItemViewType(position);
		// Stays null unless an uploaded part's story has exactly one part.
		String partId = null;
		if (viewType == ViewType.TYPE_EVENT - 1)
		{ // event item
			StoryViewHolder holder = null;
			if (view == null)
			{
				holder = new StoryViewHolder();
				view = inflater.inflate(R.layout.activity_feed_story_item, parent, false);
				initEventViews(holder, view);
				holder.container = view.findViewById(R.id.event_body_container);
				holder.overlay = view.findViewById(R.id.event_body_container_overlay);
				holder.cover = (SmartImageView) view.findViewById(R.id.event_body_story_cover);
				holder.title2 = (TextView) view.findViewById(R.id.event_body_story_title);
				holder.author = (TextView) view.findViewById(R.id.event_body_story_author);
				holder.description = (EllipsizingTextView) view.findViewById(R.id.event_body_story_description);
				holder.description.setMaxLines(3);
				// The gravity is set only at inflation, so a recycled row keeps it.
				if (AppState.getInstance().getLocaleManager().isRtl())
				{
					holder.description.setGravity(Gravity.RIGHT);
				}
					
				holder.metaDataView = (StoryMetaDataView) view.findViewById(R.id.story_meta_data_view);
				holder.actionButton = view.findViewById(R.id.view_action_button);
				holder.actionText = (TextView) view.findViewById(R.id.view_action_text);
				view.setTag(holder);
			}
			else
			{
				// A recycled row may carry a button hidden by an earlier VOTE event and listeners
				// from another item, so both are reset before binding.
				holder = (StoryViewHolder) view.getTag();
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(null);
				holder.container.setOnClickListener(null);
			}

			bindEvent(holder, event);

			// VOTE events get no action button, reading-list adds link the list name and open that
			// list, and every other type routed here gets the comment title and a conversation
			// button.
			if (event.getItemType() == FeedItem.ItemType.VOTE)
			{
				setEventTitle(holder, R.string.profile_activity_feed_event_title_vote, event.getUser().getName());
				holder.actionButton.setVisibility(View.GONE);
			}
			else if (event.getItemType() == FeedItem.ItemType.ADD_TO_READING_LIST)
			{
				final LibraryFeedItem addedEvent = (LibraryFeedItem) event;
				View.OnClickListener listener = new ReadingListClickListener(this, addedEvent);

				// The list name is bold-formatted here and located again in the rendered title by
				// setEventTitleWithLinks to attach its link.
				String newReadingListName = getContext().getString(R.string.html_format_bold, addedEvent.getReadingList().getName());

				setEventTitleWithLinks(holder, R.string.profile_activity_feed_event_title_add_to_reading_list, event.getUser().getName(), newReadingListName, listener);

				holder.actionText.setText(R.string.profile_activity_feed_view_reading_list);
				holder.actionButton.setOnClickListener(listener);
			}
			else
			{
				setEventTitle(holder, R.string.profile_activity_feed_event_title_comment, event.getUser().getName());
				holder.actionText.setText(R.string.profile_activity_feed_view_conversation);
				holder.actionButton.setOnClickListener(new ConversationClickListener(this, event));
			}

			// Story card content is bound only when the event is an ActivityFeedItem with a
			// non-null story.
			if (event instanceof ActivityFeedItem)
			{
				ActivityFeedItem partEvent = (ActivityFeedItem) event;

				Story story = partEvent.getStory();
				if (story != null)
				{
					if (!TextUtils.isEmpty(story.getCoverUrl())) {
						ImageLoader.copyOf(imageLoader).url(story.getCoverUrl()).placeholder(R.drawable.placeholder)
								.into(holder.cover);
					}
					holder.title2.setTypeface(Fonts.BOLD);
					holder.author.setTypeface(Fonts.BOLD);
					holder.description.setTypeface(Fonts.REGULAR);
					holder.actionText.setTypeface(Fonts.BOLD);
					holder.title2.setText(story.getTitle());
					holder.author.setText(story.getUsername());
					holder.description.setText(story.getDetails().getDescription());

					holder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.READS, story
							.getStats().getReadCount());
					holder.metaDataView.setMetaData(StoryMetaDataView.MetaDataType.VOTES, story
							.getStats().getVoteCount());

					// Only the overlay carries the story tap, not the whole container.
					holder.overlay.setOnClickListener(new StoryClickListener(this, story));
				}
			}
		}
		else if (viewType == ViewType.TYPE_USER - 1)
		{
			UserViewHolder holder = null;
			if (view == null)
			{
				holder = new UserViewHolder();
				view = inflater.inflate(R.layout.activity_feed_user_item, parent, false);
				initEventViews(holder, view);

				holder.container = view.findViewById(R.id.event_body_container);
				holder.background = (SmartImageView) view.findViewById(R.id.event_body_background);
				holder.avatar2 = (RoundedSmartImageView) view.findViewById(R.id.event_body_user_avatar);
				holder.username = (TextView) view.findViewById(R.id.event_body_username);
				holder.followers = (TextView) view.findViewById(R.id.event_body_num_followers);
				holder.works = (TextView) view.findViewById(R.id.event_body_num_works);
				view.setTag(holder);
			}
			else
			{
				// Image slots go back to their default drawables because the loads below run only
				// for non-empty URLs, and the background only once the view is measured.
				holder = (UserViewHolder) view.getTag();
				holder.container.setOnClickListener(null);
				holder.background.setImageDrawable(context.getResources().getDrawable(
						R.drawable.placeholder));
				holder.avatar2.setImageDrawable(context.getResources().getDrawable(
						R.drawable.author_selector));
			}

			bindEvent(holder, event);

			UserProfile userProfile;
			int msgId;

			// Any non-FOLLOW item is cast to DedicateFeedItem, which holds because getItemViewType
			// routes only FOLLOW and DEDICATE to this layout.
			if (event.getItemType() == FeedItem.ItemType.FOLLOW)
			{
				FollowFeedItem followEvent = (FollowFeedItem) event;
				userProfile = followEvent.getFollowedUser();
				msgId = R.string.profile_activity_feed_event_title_follow;
			}
			else
			{
				DedicateFeedItem dedicateEvent = (DedicateFeedItem) event;
				userProfile = dedicateEvent.getDedicatedUser();
				msgId = R.string.profile_activity_feed_event_title_dedicate;
			}

			// One listener serves both the linked name in the title and the whole card container.
			UserClickListener followTapListener = new UserClickListener(this, userProfile);

			String newFollowName = getContext().getString(R.string.html_format_bold, userProfile.getName());
			setEventTitleWithLinks(holder, msgId, event.getUser().getName(), newFollowName, followTapListener);

			if (!TextUtils.isEmpty(userProfile.getAvatar())) {
				ImageUtils.loadImage(ImageLoader.copyOf(imageLoader), holder.avatar2, userProfile.getAvatar(), R.drawable.placeholder);
			}

			// getWidth() is 0 until layout, so a freshly inflated row skips the background load.
			if (!TextUtils.isEmpty(userProfile.getBackgroundUrl()) && holder.background.getWidth() > 0)
			{
				ImageLoader.copyOf(imageLoader).url(userProfile.getBackgroundUrl()).placeholder(R.drawable.placeholder).into(holder.background);
			}

			holder.username.setText(userProfile.getName());

			// The raw count chooses the plural form while the formatted count fills the text.
			holder.followers.setText(context.getResources().getQuantityString(R.plurals.profile_x_followers, userProfile.getFollowerCount(), UiHelper.formatCount(userProfile.getFollowerCount())));

			holder.works.setText(context.getResources().getQuantityString(R.plurals.profile_activity_feed_user_num_works, userProfile.getWorkCount(), UiHelper.formatCount(userProfile.getWorkCount())));

			holder.username.setTypeface(Fonts.BOLD);
			holder.followers.setTypeface(Fonts.REGULAR);
			holder.works.setTypeface(Fonts.REGULAR);

			holder.container.setOnClickListener(followTapListener);
		}
		else if (viewType == ViewType.TYPE_PART - 1)
		{
			PartViewHolder holder = null;
			if (view == null)
			{
				holder = new PartViewHolder();
				view = inflater.inflate(R.layout.activity_feed_uploaded_part_item, parent, false);
				initEventViews(holder, view);

				holder.container = view.findViewById(R.id.event_body_container);
				holder.overlay = view.findViewById(R.id.event_body_container_overlay);
				holder.cover = (SmartImageView) view.findViewById(R.id.event_body_story_cover);
				holder.blurredBackground = (SmartImageView) view.findViewById(R.id.blurred_story_cover_background);
				holder.title3 = (TextView) view.findViewById(R.id.event_body_story_title);
				holder.description = (EllipsizingTextView) view.findViewById(R.id.event_body_story_description);
				holder.description.setMaxLines(3);
				view.setTag(holder);
			}
			else
			{
				holder = (PartViewHolder) view.getTag();
				holder.container.setOnClickListener(null);
			}

			bindEvent(holder, event);

			// UPLOAD items must be ActivityFeedItem instances or this cast throws.
			ActivityFeedItem partEvent = (ActivityFeedItem) event;

			Story story = partEvent.getStory();
			if (story != null)
			{
				String newPartName = "";
				// With exactly one part, its id becomes the tap target and its non-empty title the
				// linked name; with zero or several parts partId stays null and the name stays
				// empty.
				if(story.getParts().size() == 1)
				{
					Part p = story.getParts().get(0);
					partId = p.getId();
					if(!TextUtils.isEmpty(p.getTitle()))
					{
						newPartName = p.getTitle();
					}
				}

				if (!TextUtils.isEmpty(story.getCoverUrl()))
				{
					ImageLoader.copyOf(imageLoader).url(story.getCoverUrl()).placeholder(R.drawable.placeholder).into(holder.cover);

					// The blurred background loads only inside this check, so it too needs a
					// non-empty cover URL.
					loadStoryCover(holder, partEvent);
				}
				
				holder.title3.setTypeface(Fonts.BOLD);
				holder.description.setTypeface(Fonts.REGULAR);
				holder.title3.setText(story.getTitle());
				holder.description.setText(story.getDetails().getDescription());

				PartClickListener partTapListener = new PartClickListener(this, story, partId);

				holder.overlay.setOnClickListener(partTapListener);

				String newPartTitle = getContext().getString(R.string.html_format_bold, newPartName);

				setEventTitleWithLinks(holder, R.string.profile_activity_feed_event_title_uploaded_part, event.getUser().getName(), newPartTitle, partTapListener);
			}
		}
		else
		{
			PlaceholderViewHolder holder = null;

			if (view == null)
			{
				holder = new PlaceholderViewHolder();
				view = inflater.inflate(R.layout.list_placeholder_item, parent, false);
				holder.placeholderText = (TextView) view.findViewById(R.id.placeholder_text);
				view.setTag(holder);
			}
			else
			{
				holder = (PlaceholderViewHolder) view.getTag();
			}

			// Sets the font style of the TextView
			holder.placeholderText.setTypeface(Fonts.REGULAR);

			// The empty-state wording depends on whose profile this is.
			if (isSelfProfile)
			{
				holder.placeholderText.setText(R.string.native_profile_empty_activity_self);
			}
			else
			{
				holder.placeholderText.setText(R.string.native_profile_empty_activity_others);
			}
		}

		return view;
	}

	@Override
	public int getViewTypeCount()
	{
		// Four types, which getItemViewType reports as 0 to 3, the range the list view requires.
		return ViewType.getViewTypes().length;
	}

	@Override
	public int getItemViewType(int position)
	{
		FeedItem event = getEvent(position);
		FeedItem.ItemType eventType = event.getItemType();

		// FOLLOW and DEDICATE map to 1, UPLOAD to 2, OTHER and PLACEHOLDER to 3, and every other
		// type to 0.
		if (eventType == FeedItem.ItemType.FOLLOW || eventType == FeedItem.ItemType.DEDICATE)
		{
			return ViewType.TYPE_USER - 1;
		}
		else if (eventType == FeedItem.ItemType.UPLOAD)
		{
			return ViewType.TYPE_PART - 1;
		}
		else if (eventType != FeedItem.ItemType.OTHER && eventType != FeedItem.ItemType.PLACEHOLDER)
		{
			return ViewType.TYPE_EVENT - 1;
		}
		else
		{
			return ViewType.TYPE_PLACEHOLDER - 1;
		}
	}

	@Override
	protected void onEmpty()
	{
		// Leaves a single placeholder row, which getView renders as the empty-state message.
		events.add(new PlaceholderFeedItem());
	}

	/**
	 * Finds the header views shared by all event layouts; each of those layouts must contain these
	 * ids.
	 */
	private void initEventViews(EventViewHolder holder, View view)
	{
		holder.avatarDim = view.findViewById(R.id.event_user_avatar_dim);
		holder.avatar = (RoundedSmartImageView) view.findViewById(R.id.event_user_avatar);
		holder.timestamp = (TextView) view.findViewById(R.id.event_timestamp);
		holder.overflowMenu = (ImageButton) view.findViewById(R.id.event_overflow_menu);
		holder.title = (SpannableTextView) view.findViewById(R.id.event_title);
	}

	private void bindEvent(EventViewHolder holder, final FeedItem event)
	{
		// A null holder or event leaves the row's header unbound.
		if (holder == null || event == null)
		{
			return;
		}

		UserProfile userProfile = event.getUser();
		if (userProfile != null && !TextUtils.isEmpty(userProfile.getAvatar())) {
			ImageUtils.loadImage(ImageLoader.copyOf(imageLoader), holder.avatar, userProfile.getAvatar(), R.drawable.placeholder);
		}

		holder.title.setTypeface(Fonts.REGULAR);
		holder.title.setMovementMethod(LinkMovementMethod.getInstance());

		bindDate(holder.timestamp, event);

		holder.avatarDim.setOnClickListener(new AvatarClickListener(this, event));

		holder.timestamp.setTypeface(Fonts.REGULAR);

		// True only when the event's user name equals the logged-in name; a missing user or empty
		// name leaves it false.
		boolean isOwnEvent = false;
		if (event.getUser() != null && !TextUtils.isEmpty(event.getUser().getName()))
		{
			isOwnEvent = event.getUser().getName().equals(AppState.getInstance().getAccountManager().getLoginUserName());
		}

		// The menu shows on the owner's own profile for every event, and elsewhere only on the
		// viewer's own events.
		if (!isSelfProfile && !isOwnEvent)
		{
			holder.overflowMenu.setVisibility(View.GONE);
		}
		else
		{
			holder.overflowMenu.setVisibility(View.VISIBLE);
			holder.overflowMenu.setOnClickListener(new OverflowMenuClickListener(this, event));
		}
	}

	public boolean removeEvent(FeedItem event)
	{
		// Returns false and changes nothing when the event is not in the list.
		if (events.remove(event))
		{
			Logger.log(LOG_TAG, "removeEvent()", LogCategory.OTHER, "Removed event with ID: " + event.getId());

			// The placeholder is added before notifyDataSetChanged so the redraw already includes
			// it.
			if (events.isEmpty())
			{
				onEmpty();
			}
			notifyDataSetChanged();
			return true;
		}

		return false;
	}

	private void setEventTitle(EventViewHolder holder, int resourceId, String username)
	{
		setEventTitleWithLinks(holder, resourceId, username, null, null);
	}

	/**
	 * Builds the title from a string resource with the bold first name and optional second name,
	 * then links both names inside the rendered text.
	 */
	private void setEventTitleWithLinks(EventViewHolder holder, int resourceId, String firstName, String secondName, View.OnClickListener secondClickListener)
	{
		String firstNameBold = getContext().getString(R.string.html_format_bold, firstName);
		String extra = "";

		if (secondName == null) {
			extra = context.getString(resourceId, firstNameBold);
		} else {
			extra = context.getString(resourceId, firstNameBold, secondName);
		}

		// The cache is keyed by the formatted HTML string; on a hit the stored spannable, with the
		// listeners attached when it was first built, is reused.
		SpannableString output = spannedCache.get(extra);
		if (output == null)
		{
			output = new SpannableString(Html.fromHtml(extra));
			UsernameClickListener usernameClickListener = new UsernameClickListener(this, firstName);
			if (firstName != null) {
				// The first link spans the first firstName.length() characters of the rendered
				// text, where the bold name is expected to begin.
				output.setSpan(new LinkSpan(usernameClickListener), 0, firstName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			if (secondName != null)
			{
				// The second link runs from the last occurrence of the rendered second name to the
				// end; in a rendered "Ann added Faves", "Faves" found at 10 gets a span from 10 to
				// 15.
				int secondNameIndex = output.toString().lastIndexOf(Html.fromHtml(secondName).toString());
				if (secondNameIndex != -1)
				{
					output.setSpan(new LinkSpan(secondClickListener), secondNameIndex, output.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

			spannedCache.put(extra, output);
		}

		holder.title.setText(output);
	}

	@Override
	protected void onSpannableReady(SpannableString spannable)
	{
		// Clears each LinkSpan's listener and removes the span, so the spannable no longer
		// references any click listener.
		LinkSpan[] spans = spannable.getSpans(0, spannable.length(), LinkSpan.class);
		for (LinkSpan span : spans)
		{
			span.setListener(null);
			spannable.removeSpan(span);
		}
	}

	public void loadActivityFeed(InfiniteScrollingListView container)
	{
		this.fetchEvents(FeedApi.FeedType.ACTIVITY_FEED, FeedApi.ReturnType.data, container);
	}

	// Opens the report screen for the event's author, attaching the comment text for comment events.
	static void reportEvent(ProfileActivityFeedAdapter adapter, FeedItem event)
	{
		// The event must have a user; only its name is copied into the reported user.
		UserProfile eventUser = event.getUser();
		WattpadUser user = new WattpadUser();
		user.setUsername(eventUser.getName());
		ParcelableBasicNameValuePair pair;
		if (event instanceof CommentFeedItem)
		{
			String commentText = ((CommentFeedItem) event).getCommentText();
			pair = new ParcelableBasicNameValuePair("Comment", commentText);
		}
		else
		{
			pair = null;
		}
		// Every report uses the COMMENT flow; non-comment events pass a null pair.
		adapter.context.startActivity(ReportActivity.newIntent(adapter.context, ReportConfiguration.Flow.COMMENT, user, pair));
	}

	/**
	 * Callbacks for every action a row can trigger; all tap listeners below call straight into it.
	 */
	public static interface ActivityFeedListener
	{
		void onEventRemoved(FeedItem event);

		void onFollowClicked(String username);

		void onReadingListClicked(ReadingList readingList);

		void onUsernameClicked(String username);

		void onPartClicked(String storyId, String partId);

		void onStoryClicked(CommentFeedItem storyEvent);
	}

	/**
	 * Layout type constants numbered from 1; every caller subtracts one to get the list's 0-based
	 * type.
	 */
	private static final class ViewType
	{
		public static final int TYPE_EVENT = 1;
		public static final int TYPE_USER = 2;
		public static final int TYPE_PART = 3;
		public static final int TYPE_PLACEHOLDER = 4;

		private static final int[] TYPES = new int[] { TYPE_EVENT, TYPE_USER, TYPE_PART, TYPE_PLACEHOLDER };

		public static int[] getViewTypes()
		{
			// Returns a copy so callers cannot alter TYPES.
			return TYPES.clone();
		}

		protected ViewType()
		{
		}
	}

	/**
	 * Header views common to the story, user and part holders; the placeholder holder does not
	 * extend it.
	 */
	private static class EventViewHolder
	{
		private View avatarDim;
		private RoundedSmartImageView avatar;
		private TextView timestamp;
		private ImageButton overflowMenu;
		protected SpannableTextView title;
	}

	/**
	 * The caller checks that the cover URL is non-empty; the URL is passed through
	 * ImageManager.getHighResCoverUrl before loading.
	 */
	public void loadStoryCover(PartViewHolder holder, ActivityFeedItem partEvent)
	{
		String thumbUrl = ImageManager.getHighResCoverUrl(partEvent.getStory().getCoverUrl());
		ImageLoader.copyOf(imageLoader).url(thumbUrl).placeholder(R.drawable.placeholder).into(holder.blurredBackground);
	}

	private static class StoryViewHolder extends EventViewHolder
	{
		private StoryMetaDataView metaDataView;
		private View container;
		private View overlay;
		private SmartImageView cover;
		private TextView title2;
		private TextView author;
		private EllipsizingTextView description;
		private View actionButton;
		private TextView actionText;
	}

	private static class UserViewHolder extends EventViewHolder
	{
		private SmartImageView background;
		private View container;
		private RoundedSmartImageView avatar2;
		private TextView username;
		private TextView followers;
		private TextView works;
	}

	private static class PartViewHolder extends EventViewHolder
	{
		private View overlay;
		private SmartImageView cover;
		private View container;
		private SmartImageView blurredBackground;
		private TextView title3;
		private EllipsizingTextView description;
	}

	private static class PlaceholderViewHolder
	{
		private TextView placeholderText;
	}

	/**
	 * Clickable text span whose listener can be swapped or cleared after creation.
	 */
	private static class LinkSpan extends  ClickableSpan
	{
		private View.OnClickListener listener;

		public LinkSpan(View.OnClickListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onClick(View widget)
		{
			// A cleared listener turns the span into a no-op on tap.
			if (listener != null)
			{
				listener.onClick(widget);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			// Overriding without calling super also skips ClickableSpan's default link color, so
			// linked names keep the text's own color.
			ds.setUnderlineText(false);
		}

		public void setListener(View.OnClickListener listener)
		{
			this.listener = listener;
		}
	}

	@Override
	public void destroy()
	{
		// Dismissing the popup here keeps it from outliving the adapter.
		super.destroy();
		if (this.popupHelper != null)
		{
			this.popupHelper.dismiss();
		}
	}

	/** A tap on an added-to-list event's list. */
	private static class ReadingListClickListener implements View.OnClickListener
	{
		private final ProfileActivityFeedAdapter adapter;
		private final LibraryFeedItem event;

		ReadingListClickListener(ProfileActivityFeedAdapter adapter, LibraryFeedItem event)
		{
			this.adapter = adapter;
			this.event = event;
		}

		@Override
		public void onClick(View v)
		{
			adapter.listener.onReadingListClicked(event.getReadingList());
		}
	}

	/** "View conversation" on a comment event opens the comment in the reader. */
	private static class ConversationClickListener implements View.OnClickListener
	{
		private final ProfileActivityFeedAdapter adapter;
		private final FeedItem event;

		ConversationClickListener(ProfileActivityFeedAdapter adapter, FeedItem event)
		{
			this.adapter = adapter;
			this.event = event;
		}

		@Override
		public void onClick(View v)
		{
			if (event instanceof CommentFeedItem)
			{
				adapter.listener.onStoryClicked((CommentFeedItem) event);
			}
		}
	}

	/** A tap on an event's story card opens the story's details. */
	private static class StoryClickListener implements View.OnClickListener
	{
		private final ProfileActivityFeedAdapter adapter;
		private final Story story;

		StoryClickListener(ProfileActivityFeedAdapter adapter, Story story)
		{
			this.adapter = adapter;
			this.story = story;
		}

		@Override
		public void onClick(View v)
		{
			adapter.listener.onFollowClicked(story.getId());
		}
	}

	/** A tap on a followed or dedicated-to user, or on a name in a title, opens that profile. */
	private static class UserClickListener implements View.OnClickListener
	{
		private final ProfileActivityFeedAdapter adapter;
		private final String username;

		UserClickListener(ProfileActivityFeedAdapter adapter, UserProfile user)
		{
			// The user must be non-null; only its name is kept.
			this(adapter, user.getName());
		}

		UserClickListener(ProfileActivityFeedAdapter adapter, String username)
		{
			this.adapter = adapter;
			this.username = username;
		}

		@Override
		public void onClick(View v)
		{
			adapter.listener.onUsernameClicked(username);
		}
	}

	private static class UsernameClickListener extends UserClickListener
	{
		UsernameClickListener(ProfileActivityFeedAdapter adapter, String username)
		{
			super(adapter, username);
		}
	}

	private static class AvatarClickListener extends UserClickListener
	{
		AvatarClickListener(ProfileActivityFeedAdapter adapter, FeedItem event)
		{
			// An event without a user yields a listener that reports a null username.
			super(adapter, event.getUser() == null ? null : event.getUser().getName());
		}
	}

	/** A tap on an uploaded part opens it in the reader. */
	private static class PartClickListener implements View.OnClickListener
	{
		private final ProfileActivityFeedAdapter adapter;
		private final Story story;
		private final String partId;

		PartClickListener(ProfileActivityFeedAdapter adapter, Story story, String partId)
		{
			this.adapter = adapter;
			this.story = story;
			this.partId = partId;
		}

		@Override
		public void onClick(View v)
		{
			// partId may be null when the story did not hold exactly one part.
			adapter.listener.onPartClicked(story.getId(), partId);
		}
	}

	/** The event's menu offers to delete it. */
	private static class OverflowMenuClickListener implements View.OnClickListener
	{
		private final ProfileActivityFeedAdapter adapter;
		private final FeedItem event;

		OverflowMenuClickListener(ProfileActivityFeedAdapter adapter, FeedItem event)
		{
			this.adapter = adapter;
			this.event = event;
		}

		@Override
		public void onClick(View v)
		{
			// Any earlier popup is dismissed so only one is open at a time.
			if (adapter.popupHelper != null)
			{
				adapter.popupHelper.dismiss();
			}
			adapter.popupHelper = new androidx.appcompat.widget.PopupMenu(adapter.context, v);
			adapter.popupHelper.getMenuInflater().inflate(R.menu.activity_feed_event_popup_menu, adapter.popupHelper.getMenu());
			// The tapped item is not inspected, so any entry in the menu requests removal of this
			// event.
			adapter.popupHelper.setOnMenuItemClickListener(item -> {
				adapter.listener.onEventRemoved(event);
				return true;
			});
			adapter.popupHelper.show();
		}
	}

}
