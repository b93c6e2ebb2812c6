/*
 * Models a notification that a follow was approved. It parses the follower and followed users and
 * describes the event with the followed user's name in bold.
 */
package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wpbeta.R;

public class FollowApprovedEvent extends NotificationEvent
{
	public NotificationEvent.User follower;
	public NotificationEvent.User followed;

	public FollowApprovedEvent(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject)
	{
		JSONObject jsonFollower = JsonUtils.getJsonObjectOrDefault(jsonObject, "follower", null);
		JSONObject jsonFollowed = JsonUtils.getJsonObjectOrDefault(jsonObject, "followed", null);

		followed = new NotificationEvent.User(jsonFollowed);
		follower = new NotificationEvent.User(jsonFollower);
	}

	@Override
	public User getActor() {
		// The followed user is the actor, the reverse of FollowerEvent, which returns the
		// follower.
		return followed;
	}

	@Override
	public Spanned describe(Context context) {
		String followedUserBold = context.getString(R.string.html_format_bold, followed.username);
		// The follower is parsed but not used in the description.
		return Html.fromHtml(context.getString(R.string.notification_follower_approved, followedUserBold));
	}

	@Override
	public String getLink() {
		// This event has no target link, so the result is null.
		return null;
	}
}
