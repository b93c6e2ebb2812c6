/*
 * Models a notification that a story was added to a reading list. parseFields builds the list and
 * the story from JSON. describe bolds the list owner's name, the story title and the list name.
 * The list owner is the actor, and the story link is the target.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class LibraryEvent extends NotificationEvent
{
	public NotificationEvent.ReadingList list;
	public NotificationEvent.Story story;

	public LibraryEvent(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		JSONObject jsonStory = JsonUtils.getJsonObjectOrDefault(jsonObject, "story", null);
		JSONObject jsonList = JsonUtils.getJsonObjectOrDefault(jsonObject, "list", null);

		list = new NotificationEvent.ReadingList(jsonList);
		story = new NotificationEvent.Story(jsonStory);
	}

	@Override
	public User getActor() {
		// The actor comes from the reading list's owner rather than from a separate user key.
		return list.owner;
	}

	@Override
	public Spanned describe(Context context)
	{
		return Html.fromHtml(context.getString(R.string.notification_library,
												context.getString(R.string.html_format_bold, list.owner.username),
												context.getString(R.string.html_format_bold, story.title),
												context.getString(R.string.html_format_bold, list.name)));
	}

	@Override
	public String getLink() {
		return story.link;
	}
}
