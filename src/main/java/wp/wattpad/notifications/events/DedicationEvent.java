/*
 * Models a dedication notification. parseFields builds the story, dedicator and dedicatee from
 * their JSON keys, and describe renders a sentence with the dedicator's name and the story part
 * title in bold. The dedicator is reported as the actor, and the story link is the target.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class DedicationEvent extends NotificationEvent
{
	public NotificationEvent.Story story;
	public NotificationEvent.User dedicator;
	public NotificationEvent.User dedicatee;

	public DedicationEvent(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		// Each missing key gives null, which is passed on as is to the User or Story constructor.
		JSONObject jsonDedicator = JsonUtils.getJsonObjectOrDefault(jsonObject, "dedicator", null);
		JSONObject jsonDedicatee = JsonUtils.getJsonObjectOrDefault(jsonObject, "dedicatee", null);
		JSONObject jsonStory = JsonUtils.getJsonObjectOrDefault(jsonObject, "story", null);

		story = new NotificationEvent.Story(jsonStory);
		dedicator = new NotificationEvent.User(jsonDedicator);
		dedicatee = new NotificationEvent.User(jsonDedicatee);
	}

	@Override
	public User getActor() {
		return dedicator;
	}

	@Override
	public Spanned describe(Context context)
	{
		// Only the part title is shown here, not the story title, and the dedicatee does not
		// appear in the text.
		return Html.fromHtml(context.getString(R.string.notification_dedicate,
												context.getString(R.string.html_format_bold, dedicator.username),
												context.getString(R.string.html_format_bold, story.part.title)));
	}

	@Override
	public String getLink() {
		return story.link;
	}
}
