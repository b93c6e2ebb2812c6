/*
 * Turns a comment notification's JSON into story and comment objects and renders it as one
 * bold-formatted sentence. The wording depends on whether the logged-in user is @-mentioned in the
 * comment, whether the comment is a reply, or neither. parseFields fills the fields that getActor,
 * describe and getLink then read.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class CommentEvent extends NotificationEvent
{
	public NotificationEvent.Comment comment;
	public NotificationEvent.Story story;
	/**
	 * Set to false on every parse; nothing in this class sets it to true.
	 */
	public boolean read;

	public CommentEvent(JSONObject notificationJson) {
		super(notificationJson);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		// A missing "story" or "comment" key gives null here, and that null is still passed to the
		// Story and Comment constructors.
		JSONObject jsonStory = JsonUtils.getJsonObjectOrDefault(jsonObject, "story", null);
		JSONObject jsonComment = JsonUtils.getJsonObjectOrDefault(jsonObject, "comment", null);

		comment = new NotificationEvent.Comment(jsonComment);
		story = new NotificationEvent.Story(jsonStory);

		read = false;
	}

	@Override
	public User getActor() {
		return comment.author;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Spanned describe(Context context)
	{
		String userBold = context.getString(R.string.html_format_bold, comment.author.username);
		String storyBold = context.getString(
				R.string.html_format_bold,
				context.getString(
						R.string.story_title_dash_part_title,
						story.title,
						story.part.title
						)
				);

		// Get the username of current user.
		String username = AppState.getAppComponent().getAccountManager().getLoginUserName();
		// The mention test ignores case, because both the comment text and the login name are
		// lowercased before the at-mention string is built. A comment containing "@Alice"
		// therefore matches the login "alice". An empty or null login name skips the check
		// entirely.
		boolean currentUserMentioned = !TextUtils.isEmpty(username) &&
				comment.text.toLowerCase().contains(context.getString(R.string.at_mention_username, username.toLowerCase()));
		boolean reply = !TextUtils.isEmpty((comment.parentId));

		String body;
		// A mention takes priority over a reply, so a reply that also mentions the user is shown
		// with the mention wording.
		if (currentUserMentioned) {
			body = context.getString(R.string.notification_comment_mention, userBold, storyBold);
		} else if (reply) {
			body = context.getString(R.string.notification_comment_reply, userBold, storyBold);
		} else {
			body = context.getString(R.string.notification_comment, userBold, storyBold);
		}

		// The HTML bold markup from the format strings becomes styled spans here.
		return Html.fromHtml(body);
	}

	@Override
	public String getLink() {
		return story.link;
	}
}
