/*
 * Extends the stories carousel module with a sponsored profile section and extra tracking for
 * promoted content. Binding reuses the parent's view, then fills a profile block from the
 * inherited description, avatar URL and username, and hides the block when there is no
 * description. Tracking data is parsed from the module JSON. Its impression URLs are sent with the
 * first view, and its click URLs are sent on title, avatar and story clicks, both through the ad
 * tracking manager. Each override calls its parent first so the base behaviour still runs.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.ads.AdTrackingManager;
import wp.wattpad.discover.home.analytics.PromotedModuleAnalytics;
import wp.wattpad.discover.home.ui.model.parser.DiscoverModuleParser;
import wp.wattpad.models.Fonts;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.html.handlers.TextTagHandler;
import wp.wattpad.util.html.HtmlParser;
import wp.wattpad.util.image.ImageUtils;
import wp.wpbeta.R;

public class DiscoverPromotedStoriesModule extends StoriesModule {

    private final PromotedModuleTracking profileInfo;
    private  AdTrackingManager userDescriptionHolder;

    /**
     * The super call runs parseJson through the base constructor before either field here is
     * assigned, so any parseJson override would see both fields unset. The tracking data is parsed
     * from the same JSON afterwards.
     */
    public  DiscoverPromotedStoriesModule(DiscoverModule.ModuleType type, JSONObject data, DiscoverModuleParser trackingParser, AdTrackingManager userDescription) {
        super(type, data);
        userDescriptionHolder = userDescription;
        profileInfo = trackingParser.parseTracking(data);
    }

    @Override
    public View bindView(View convertView, ViewGroup parent, LayoutInflater inflater, Context context) {
        View view = super.bindView(convertView, parent, inflater, context);

        View profile = view.findViewById(R.id.profile_info);
        if (profile != null) {
            // The holder is cached on the profile view's tag, so a recycled view skips the child
            // lookups on later binds.
            ProfileViewHolder holder = (ProfileViewHolder) profile.getTag();
            if (holder == null) {
                holder = new ProfileViewHolder(profile);
                profile.setTag(holder);
            }

            // A null or empty description hides the whole profile block. VISIBLE must be set again
            // in the other branch because a recycled view may have been hidden by an earlier bind.
            if (TextUtils.isEmpty(getDescription())) {
                profile.setVisibility(View.GONE);
            } else {
                profile.setVisibility(View.VISIBLE);

                holder.container.setOnClickListener(new PromotedProfileClickListener(this));

                // The description is parsed as HTML into spans and its URL spans are passed
                // through the deep-link manager. LinkMovementMethod then lets taps on the
                // resulting link spans be handled.
                SpannableStringBuilder processedDescription = HtmlParser.fromHtml(getDescription(), null, null, new TextTagHandler());
                Spannable sanitized = AppState.getAppComponent().deepLinkManager().replaceUrlSpans(processedDescription);

                holder.description.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
                holder.description.setText(sanitized);

                if (getAvatarUrl() != null) {
                    ImageUtils.loadImage(holder.avatar, getAvatarUrl(), R.drawable.author_selector);
                } else {
                    holder.avatar.setImageResource(R.drawable.author_selector);
                }

                if (!TextUtils.isEmpty(getUsername())) {
                    Context avatarContext = profile.getContext();
                    holder.username.setText(avatarContext.getString(R.string.at_mention_username, getUsername()));
                } else {
                    // Clearing the text keeps a recycled view from showing the username bound for
                    // another module.
                    holder.username.setText(null);
                }

                holder.username.setTypeface(Fonts.MEDIUM);
            }
        }

        return view;
    }

    @Override
    protected void bindTitles(Context context, TextView title, TextView subtitle) {
        super.bindTitles(context, title, subtitle);
        subtitle.setText(R.string.discover_module_promoted_label);
    }

    @Override
    protected void trackView() {
        super.trackView();

        // Runs once per module instance, because the base load() only calls trackView the first
        // time. Impression URLs are sent only when tracking data was parsed.
        PromotedModuleAnalytics.trackModuleImpressions(this, getItemType(), getItemId());
        if (profileInfo != null) {
            userDescriptionHolder.sendTrackingUrls(profileInfo.impressionUrls);
        }
    }

    @Override
    protected void onTitleClick(Context context) {
        super.onTitleClick(context);
        PromotedModuleAnalytics.trackTitleClick(this, getItemType(), getItemId());
        applyProfileInfo();
    }

    @Override
    protected void onAvatarClick(Context context) {
        super.onAvatarClick(context);
        PromotedModuleAnalytics.trackAvatarClick(this);
        applyProfileInfo();
    }

    @Override
    protected void trackStoryClick(StoriesModule.StoryItem story) {
        super.trackStoryClick(story);
        PromotedModuleAnalytics.trackModuleClick(this, story.getId());
        applyProfileInfo();
    }

    /**
     * Shared by the title, avatar and story click paths, so each of those clicks sends the click
     * URLs again. Nothing is sent when no tracking data was parsed.
     */
    private void applyProfileInfo() {
        if (profileInfo != null) {
            userDescriptionHolder.sendTrackingUrls(profileInfo.clickUrls);
        }
    }

    /**
     * Holds the four profile children, looked up once from the profile view.
     */
    private static class ProfileViewHolder {

        private final View container;
        private final TextView description;
        private final SmartImageView avatar;
        private final TextView username;

        ProfileViewHolder(View profile) {
            description = profile.findViewById(R.id.profile_description);
            container = profile.findViewById(R.id.profile_username_avatar_container);
            avatar = profile.findViewById(R.id.avatar);
            username = profile.findViewById(R.id.username);
        }
    }
}
