/*
 * Shows the following row of a profile: a header with a count and a horizontal carousel of
 * followed users. bind uses the adapter's users list when it has entries. When that list is empty,
 * bind shows the spinner, clears the carousel and asks the stories fetcher for the list, passing a
 * FollowingUsersListener. The nested UserAdapter renders each user as an avatar card. If the
 * shared placeholderUser instance is in the list, it renders that entry as a view-more tile with
 * the same click listener as the header.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.ImageUtils;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

public class FollowingViewHolder extends ProfileViewHolder {

	Context context;
	private View header;
	private TextView title;
	private ImageView chevron;
	private TextView subheading;
	private RecyclerView carousel;
	ProgressBar progress;
	private LinearLayoutManager layoutManager;
	UserAdapter adapter;

	public FollowingViewHolder(Context context, ImageLoader imageLoader, View itemView, RecyclerView.RecycledViewPool pool) {
		super(itemView);

		this.context = context;
		header = itemView.findViewById(R.id.header);
		title = (TextView) itemView.findViewById(R.id.title);
		chevron = (ImageView) itemView.findViewById(R.id.chevron);
		subheading = (TextView) itemView.findViewById(R.id.subheading);
		carousel = (RecyclerView) itemView.findViewById(R.id.carousel);
		progress = (ProgressBar) itemView.findViewById(R.id.progress);

		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		adapter = new UserAdapter(context, imageLoader, new ArrayList<WattpadUser>());

		title.setTypeface(Fonts.ACCENT);
		subheading.setTypeface(Fonts.BODY);
		carousel.setLayoutManager(layoutManager);
		carousel.setAdapter(adapter);
		// Carousels given the same pool share recycled item views.
		carousel.setRecycledViewPool(pool);
		carousel.addItemDecoration(new ProfileViewHolder.CarouselItemDecoration(context));

		// In right-to-left locales the chevron is swapped to point left.
		if (AppState.getInstance().getLocaleManager().isRtl() == true) {
			chevron.setImageResource(R.drawable.ic_comment_arrow_left);
		}
	}

	@Override
	public void bind(ProfileAboutAdapter profileAdapter, ProfileSection section) {

		title.setText(R.string.profile_following);
		// The count chooses the plural form and is also formatted for display.
		subheading.setText(context.getResources().getQuantityString(R.plurals.native_profile_about_feed_x_profiles, section.getCount(), UiHelper.formatCount(section.getCount())));
		
		// One listener instance serves both the header and the view-more tile.
		View.OnClickListener clickListener = new FollowingClickListener(this, section, profileAdapter);
		header.setOnClickListener(clickListener);
		adapter.setMoreClickListener(clickListener);

		// An empty users list on the adapter starts a fetch, and this happens on every bind while
		// it stays empty. A filled list is copied into the carousel without a request.
		if (profileAdapter.getUsers().isEmpty() == true) {
			
			progress.setVisibility(View.VISIBLE);

			// Clearing first stops a reused holder from showing another profile's users while the
			// fetch is in progress.
			adapter.clearUsers();
			
			AppState
				.getAppComponent()
				.profileStoriesFetcher()
				.fetchFollowing(
					section.getUser().getUsername(), 
					new FollowingUsersListener(this, profileAdapter, section));
		} else {
			progress.setVisibility(View.GONE);
			// Clearing before adding means repeated binds do not append the same users twice.
			adapter.clearUsers();
			adapter.addUsers(profileAdapter.getUsers());
		}
	}

	static class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		Context context;
		private View.OnClickListener clickListener;
		private ImageLoader imageLoader;
		private List<WattpadUser> users;
		/**
		 * This is a shared marker recognized by reference. Only this exact instance gets the
		 * view-more layout; an equal-looking WattpadUser does not.
		 */
		final static WattpadUser placeholderUser = new WattpadUser();
		
		public UserAdapter(Context context, ImageLoader imageLoader, List<WattpadUser> users) {
			this.context = context;
			this.imageLoader = imageLoader;
			this.users = users;
		}
	    
		public void addUsers(List<WattpadUser> users) {
			
			// The old size is taken before appending. With 3 users present and 2 added, positions
			// 3 and 4 are reported as inserted. The count comes from the argument list, which
			// shadows the field.
			int start = this.users.size();
			this.users.addAll(users);
			notifyItemRangeInserted(start, users.size());
		}
		
		public void clearUsers() {
			
			users.clear();
			// Removes every entry, including the view-more marker if present, and redraws the
			// whole carousel.
			notifyDataSetChanged();
		}

		public void setMoreClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			return users.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The layout resource id doubles as the view type, so onCreateViewHolder can inflate
			// the type directly.
			if (users.get(position) == placeholderUser) {
				return R.layout.about_carousel_view_more_item;
			}
			
			return R.layout.about_feed_user_list_carousel_item;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			
			if (type == R.layout.about_carousel_view_more_item) {
				return new ProfileViewHolder.SimpleViewHolder(LayoutInflater.from(context).inflate(type, parent, false));
			}
			
			return new UserViewHolder(LayoutInflater.from(context).inflate(type, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final WattpadUser user = users.get(position);
			
			if (user == placeholderUser) {
				
				holder.itemView.setOnClickListener(clickListener);
				
				// The view-more tile is forced to the user card height so that it lines up with
				// the avatar cards.
				holder.itemView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.about_carousel_user_item_height);
			} else {
			
				holder.itemView.setOnClickListener(new UserClickListener(this, user));
				
				// Every non-marker position uses the other layout, so its holder was created as a
				// UserViewHolder; the cast relies on this.
				UserViewHolder userHolder = (UserViewHolder) holder;
				userHolder.name.setText(TextUtils.isEmpty(user.getDisplayName()) ? user.getUsername() : user.getDisplayName());
				userHolder.followers.setText(context.getResources().getQuantityString(R.plurals.profile_x_followers, user.getFollowerCount(), UiHelper.formatCount(user.getFollowerCount())));
				
				if (TextUtils.isEmpty(user.getAvatarUrl()) == false) {
					// The shared loader is passed through ImageLoader.copyOf for each load. With
					// no avatar URL, the placeholder resource is set directly, replacing any image
					// a reused holder was showing.
					ImageUtils.loadImage(ImageLoader.copyOf(imageLoader), userHolder.avatar, user.getAvatarUrl(), R.drawable.placeholder);
				} else {
					userHolder.avatar.setImageResource(R.drawable.placeholder);
				}
			}
		}

		public static class UserViewHolder extends RecyclerView.ViewHolder {
			
			private RoundedSmartImageView avatar;
			private TextView name;
			private TextView followers;
			
			public UserViewHolder(View view) {
				super(view);
				this.avatar = (RoundedSmartImageView) view.findViewById(R.id.avatar);
				this.name = (TextView) view.findViewById(R.id.name);
				this.followers = (TextView) view.findViewById(R.id.num_followers);
				
				name.setTypeface(Fonts.BODY);
				followers.setTypeface(Fonts.BODY);
			}
		}
	}

}
