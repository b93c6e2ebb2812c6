/*
 * Models a vote notification that can group several voters. parseFields reads the voter and the
 * story. describe bolds the voter's name, with an "and N others" phrase when the inherited others
 * list is not empty, and also bolds the part title. The voter is the actor, and the story link is
 * the target.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class VoteEvent extends NotificationEvent
{
	public NotificationEvent.User voter;
	public NotificationEvent.Story story;

	public VoteEvent(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		JSONObject jsonVoter = JsonUtils.getJsonObjectOrDefault(jsonObject, "voter", null);
		JSONObject jsonStory = JsonUtils.getJsonObjectOrDefault(jsonObject, "story", null);

		voter = new NotificationEvent.User(jsonVoter);
		story = new NotificationEvent.Story(jsonStory);
	}

	@Override
	public User getActor() {
		return voter;
	}

	@Override
	public Spanned describe(Context context)
	{
		String voterBold;
		// With no others, only the voter's username is bolded.
		if (others == null || others.isEmpty()) {
			voterBold = context.getString(R.string.html_format_bold, voter.username);
		}
		else {
			// The phrase is pluralized on others.size() and formatted with the username and that
			// same count.
			String voterResId = context.getResources().getQuantityString(R.plurals.notification_user_and_others, others.size(),
																		 voter.username, others.size());
			voterBold = context.getString(R.string.html_format_bold, voterResId);
		}

		String storyBold = context.getString(R.string.html_format_bold, story.part.title);
		// The quantity others.size() + 1 counts the voter as well, so a lone voter selects the
		// singular form. voterBold and storyBold fill the two placeholders in that order.
		String body = context.getResources().getQuantityString(R.plurals.notification_vote, others.size() + 1, voterBold, storyBold);
		return Html.fromHtml(body);
	}

	@Override
	public String getLink() {
		return story.link;
	}
}
