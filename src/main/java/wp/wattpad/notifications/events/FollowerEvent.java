/*
 * Models a new-follower notification that can group several followers. parseFields reads the
 * follower and followed users. describe names the follower and adds an "and N others" phrase when
 * the inherited others list is not empty. No link is offered.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class FollowerEvent extends NotificationEvent
{
	public NotificationEvent.User followed;
	public NotificationEvent.User follower;

	public FollowerEvent(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		JSONObject jsonFollower = JsonUtils.getJsonObjectOrDefault(jsonObject, "follower", null);
		JSONObject jsonFollowed = JsonUtils.getJsonObjectOrDefault(jsonObject, "followed", null);

		follower = new NotificationEvent.User(jsonFollower);
		followed = new NotificationEvent.User(jsonFollowed);
	}

	@Override
	public User getActor() {
		return follower;
	}

	@Override
	public Spanned describe(Context context)
	{
		String followersBold;
		// With no others, only the follower's username is bolded.
		if (others == null || others.isEmpty()) {
			followersBold = context.getString(R.string.html_format_bold, follower.username);
		}
		else {
			// The plural form is picked by others.size(). For example, with 2 others the phrase is
			// formatted from the username and the count 2, then bolded as a whole.
			String bodyResId = context.getResources().getQuantityString(R.plurals.notification_user_and_others, others.size(),
																		follower.username, others.size());
			followersBold = context.getString(R.string.html_format_bold, bodyResId);
		}

		// The quantity is others.size() + 1 so that the follower is counted too; one other
		// follower therefore selects the form for 2.
		String body = context.getResources().getQuantityString(R.plurals.notification_follower, others.size() + 1, followersBold);
		return Html.fromHtml(body);
	}

	@Override
	public String getLink() {
		return null;
	}
}
