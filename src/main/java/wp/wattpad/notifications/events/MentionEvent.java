/*
 * Models a notification that a user mentioned someone in a story. The "user" JSON key becomes the
 * mentioner, and describe renders the mentioner's name and the story part title in bold. The
 * mentioner is the actor, and the story link is the target.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class MentionEvent extends NotificationEvent
{
	public NotificationEvent.Story story;
	public NotificationEvent.User user;

	public MentionEvent(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		// The mentioner is read from the key "user".
		JSONObject jsonMentioner = JsonUtils.getJsonObjectOrDefault(jsonObject, "user", null);
		JSONObject jsonStory = JsonUtils.getJsonObjectOrDefault(jsonObject, "story", null);

		story = new NotificationEvent.Story(jsonStory);
		user = new NotificationEvent.User(jsonMentioner);
	}

	@Override
	public User getActor() {
		return user;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Spanned describe(Context context)
	{
		String mentionerBold = context.getString(R.string.html_format_bold, user.username);
		// Only the part title is used here, while CommentEvent shows the story title and part
		// title together.
		String storyBold = context.getString(
				R.string.html_format_bold,
				story.part.title
			);
		String body = context.getString(R.string.notification_mention, mentionerBold, storyBold);
		return Html.fromHtml(body);
	}

	@Override
	public String getLink() {
		return story.link;
	}
}
