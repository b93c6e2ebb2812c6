/*
 * Models a notification that a story part was uploaded. Only the "story" key is parsed, so both
 * the actor and the description come from the story's author. The text bolds the author's username
 * and a combined story title and part title.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class UploadEvent extends NotificationEvent
{
	public NotificationEvent.Story story;

	public UploadEvent(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		JSONObject jsonStory = JsonUtils.getJsonObjectOrDefault(jsonObject, "story", null);

		story = new NotificationEvent.Story(jsonStory);
	}

	@Override
	public User getActor() {
		// No separate user key is read; the story's author is the actor.
		return story.author;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Spanned describe(Context context)
	{
		// story_title_dash_part_title joins the title and the part title before the whole string
		// is bolded.
		return Html.fromHtml(context.getString(R.string.notification_upload,
												context.getString(R.string.html_format_bold, story.author.username),
												context.getString(R.string.html_format_bold,
																	context.getString(
																			R.string.story_title_dash_part_title,
																			story.title,
																			story.part.title
																	))));
	}

	@Override
	public String getLink() {
		return story.link;
	}
}
