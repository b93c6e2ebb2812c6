/*
 * Binds the profile about block: the user's description plus location, join date, website and
 * social rows. bind turns the raw description into HTML by stripping centered iframes, converting
 * newlines, making protocol-relative links absolute and linking @mentions. The text is then shown
 * either clipped to five lines with an ellipsize listener, or in compact mode in full with images
 * requested through DescriptionImageGetter. Both paths end in bindUser, which shows or hides each
 * detail row. PlaceholderDrawable is the drawable that the image getter returns for each <img>.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.ui.views.EllipsizingTextView;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

public class DescriptionViewHolder extends ProfileViewHolder {

	Context context;
	ImageLoader imageLoader;
	EllipsizingTextView description;
	TextView joinDate;
	View location;
	View website;
	private View socialContainer;
	private View facebook;
	View twitter;
	private TextView locationText;
	private TextView websiteText;
	private TextView facebookText;
	private TextView twitterText;
	
	public DescriptionViewHolder(Context context, ImageLoader imageLoader, View itemView) {
		super(itemView);
		
		this.context = context;
		this.imageLoader = imageLoader;
		description = (EllipsizingTextView) itemView.findViewById(R.id.description);
		joinDate = (TextView) itemView.findViewById(R.id.join_date);
		location = itemView.findViewById(R.id.location);
		website = itemView.findViewById(R.id.website);
		socialContainer = itemView.findViewById(R.id.social_media_container);
		facebook = itemView.findViewById(R.id.facebook);
		twitter = itemView.findViewById(R.id.twitter);
		locationText = (TextView) itemView.findViewById(R.id.location_text);
		websiteText = (TextView) itemView.findViewById(R.id.website_text);
		facebookText = (TextView) itemView.findViewById(R.id.fb_text);
		twitterText = (TextView) itemView.findViewById(R.id.twitter_text);
		
		description.setTypeface(Fonts.BODY);
		description.setLinksClickable(true);
		description.setMovementMethod(LinkMovementMethod.getInstance());
		description.setEllipsisText(context.getResources().getString(R.string.native_profile_about_view_more), context.getResources().getColor(R.color.about_item_subheading));
		
		joinDate.setTypeface(Fonts.BODY);
		locationText.setTypeface(Fonts.BODY);
		
		websiteText.setTypeface(Fonts.ACCENT);
		facebookText.setTypeface(Fonts.ACCENT);
		twitterText.setTypeface(Fonts.ACCENT);
	}

	@Override
	public void bind(final ProfileAboutAdapter profileAdapter, final ProfileSection section) {
		final WattpadUser user = section.getUser();
		
		// A null description is treated as empty, so the checks below never see null.
		String userDescription = "";
		
		if (user.getDescription() != null) {
			
			userDescription = user.getDescription();
		}
		
		if (TextUtils.isEmpty(userDescription) == false) {
			
			// remove iframes embedded in center tags
			
			userDescription = userDescription.replaceAll("<center>.*?<iframe.*?>.*?</iframe>.*?</center>", "");
			
			// Newlines become <br/> because Html.fromHtml treats a raw newline as ordinary
			// whitespace.
			userDescription = userDescription.replaceAll("\\n", "<br/>");
			
			// make protocol-relative links and image sources absolute
			
			userDescription = userDescription.replaceAll("href=\"//", "href=\"http://");
			// A source starting with // gets http: in front, so the HTML parser and the image
			// getter receive a full URL.
			userDescription = userDescription.replaceAll("src=\"//", "src=\"http://");
			
			// match usernames and add link
			
			final String USER_PATTERN_STRING = "(^|[^A-Za-z0-9_-])(@([A-Za-z0-9_-]+))($|\\W)";
			// Group 1 is the start of the text or the one non-name character before @. Group 2 is
			// the whole @name, group 3 the bare name, and group 4 the following non-word character
			// or the end. For "hi @bob!" group 1 is the space, group 3 is "bob" and group 4 is
			// "!", which gives "hi <a href=...>@bob</a>!" with both surrounding characters kept.
			Pattern tagPattern = Pattern.compile(USER_PATTERN_STRING);
			// The matcher walks the string as it was before the loop. Each match is replaced in
			// place, so every mention is wrapped exactly once.
			Matcher head = tagPattern.matcher(userDescription);
			StringBuffer linked = new StringBuffer();
			while (head.find()) {
				
				// quoteReplacement stops any $ or backslash in the built link from being read as a
				// group reference.
				head.appendReplacement(linked, Matcher.quoteReplacement(head.group(1) + "<a href=\"" + UrlManager.getUserProfileUrl(head.group(3)) + "\">" + head.group(2) + "</a>" + head.group(4)));
			}
			head.appendTail(linked);
			userDescription = linked.toString();
			
			// Autolinking is turned on only when the text has no href. TextView autolinking
			// replaces existing URL spans, so it would drop the links built from <a> tags.
			if (userDescription.contains("href=") == false) {
				description.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
			} else {
				description.setAutoLinkMask(0);
			}
		} else if (profileAdapter.isOwnProfile() == true) {
			// An empty description on one's own profile shows a hint instead. On another user's
			// profile it stays an empty string.
			userDescription = context.getString(R.string.native_profile_about_description_hint);
		}
		
		// Only the owner gets a click handler. Setting null clears a handler left over from an
		// earlier binding of this reused holder.
		if (profileAdapter.isOwnProfile() == true) {
			description.setOnClickListener(new DescriptionClickListener(this, profileAdapter));
		} else {
			description.setOnClickListener(null);
		}
		
		// Regular mode parses without an image getter, so <img> tags are not loaded, and shows at
		// most five lines. The ellipsize listener is attached after the text is set.
		if (section.isCompact() == false) {
			
			description.setText(Html.fromHtml(userDescription));
			description.setMaxLines(5);
			
			bindUser(user);

			description.setEllipsizeListener(new DescriptionEllipsizeListener(this, section, profileAdapter));
		} else {
			
			// show the full description, including its images
			
			DescriptionImageGetter imageGetter = new DescriptionImageGetter(this);
			// A new getter is made on each bind and returns a sized placeholder for every <img>.
			// Max lines is lifted so the full text shows.
			description.setText(Html.fromHtml(userDescription, imageGetter, null));
			description.setMaxLines(Integer.MAX_VALUE);
			
			bindUser(user);
		}
	}

	/**
	 * Each row is set to VISIBLE or GONE on every call, because the holder is reused and a
	 * previous user's rows must not linger.
	 */
	private void bindUser(WattpadUser user) {
		
		// location
		
		if (TextUtils.isEmpty(user.getLocation()) == false) {
			location.setVisibility(View.VISIBLE);
			locationText.setText(user.getLocation());
		} else {
			location.setVisibility(View.GONE);
		}

		// join date

		if (TextUtils.isEmpty(user.getJoinDate()) == false) {
			joinDate.setVisibility(View.VISIBLE);
			// The stored join date string is parsed, formatted as relative time, and placed in the
			// localized template.
			joinDate.setText(context.getString(R.string.native_profile_about_join_date, DateHelper.formatRelativeTime(DateHelper.parseDate(user.getJoinDate()))));
		} else {
			joinDate.setVisibility(View.GONE);
		}
		
		// website

		if (TextUtils.isEmpty(user.getWebsite()) == false) {
			website.setVisibility(View.VISIBLE);
			websiteText.setText(user.getWebsite());
			website.setOnClickListener(new WebsiteClickListener(this, user));
		} else {
			website.setVisibility(View.GONE);
		}
		
		// social
		
		if (user.hasSocialMedia() == false) {
			socialContainer.setVisibility(View.GONE);
			// Returning here leaves the facebook and twitter rows as they were; they are hidden
			// along with their container.
			return;
		}
		
		socialContainer.setVisibility(View.VISIBLE);
		
		if (TextUtils.isEmpty(user.getFacebook()) == false) {
			facebook.setVisibility(View.VISIBLE);
			// Falls back to the username when no display name is set.
			facebookText.setText(TextUtils.isEmpty(user.getDisplayName()) ? user.getUsername() : user.getDisplayName());
			facebook.setOnClickListener(new FacebookClickListener(this, user));
		} else {
			facebook.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(user.getTwitterHandle()) == false) {
			twitter.setVisibility(View.VISIBLE);
			twitterText.setText(context.getString(R.string.native_profile_about_twitter, user.getTwitterHandle()));
			twitter.setOnClickListener(new TwitterClickListener(this, user));
		} else {
			twitter.setVisibility(View.GONE);
		}
	}
	
	/**
	 * This is an inner, non-static class because it reads the holder's context, so it is created
	 * with viewHolder.new PlaceholderDrawable(). Drawing is delegated to background, which starts
	 * as a plain white ColorDrawable.
	 */
	class PlaceholderDrawable extends BitmapDrawable {
		
		Drawable background = new ColorDrawable(context.getResources().getColor(R.color.white));
		
		@Override
		public void draw(Canvas canvas) {
			// a recycled bitmap can no longer be drawn
			if ((background instanceof BitmapDrawable == true) && ((BitmapDrawable)background).getBitmap().isRecycled() == true) {
				return;
			}
			
			background.draw(canvas);
		}
	}

}
