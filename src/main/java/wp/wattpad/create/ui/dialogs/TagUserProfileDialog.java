/*
 * Shows a compact profile card for a user mentioned by username, with a fixed window size and no
 * title. newInstance stores the username and sends a tap analytics event, and onCreate reads the
 * username back. onCreateView binds the logged-in account directly when the name matches it;
 * otherwise it fetches the user through a TaggedUserFetchCallback. bindUser fills the header,
 * names and description, then bindFollowButton sets the follow state, and the avatar and follow
 * button each get their own click listener.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.ui.views.EllipsizingTextView;
import wp.wattpad.ui.views.RoundedSmartImageView;
import wp.wattpad.ui.views.SmartImageView;
import wp.wattpad.util.FontLoader;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.image.AvatarLoader;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

public class TagUserProfileDialog extends DialogFragment {

    /**
     * Inflated in onCreateView; bindUser and bindFollowButton find every view through it, so they
     * must not run before that.
     */
    View rootView;
    WattpadUser user;
    /**
     * Read from the arguments in onCreate and used for the self check, the fetch and openProfile.
     */
    String userName;
    /**
     * Looked up only on the fetch path, so it stays null when the logged-in user's own card is
     * shown.
     */
    ProgressBar progressBar;

    /**
     * The analytics event is sent each time an instance is built here, before the dialog is shown.
     */
    public static DialogFragment newInstance(String userName) {
        DialogFragment tagUserProfileDialog = new TagUserProfileDialog();

        // The username is read back from the arguments when the dialog is created
        Bundle args = new Bundle();
        args.putString("ARG_TAG_USER_NAME", userName);
        tagUserProfileDialog.setArguments(args);

        //send tap event.
        AnalyticsManager.getInstance()
                .sendEvent("reading", "mention_tag", null, "click");

        return tagUserProfileDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, as newInstance does, and this line
        // would then throw.
        userName = getArguments().getString("ARG_TAG_USER_NAME");

        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.UserProfileDialog;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.create_user_profile_dialog_width);
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.create_user_profile_dialog_height);

        // The window gets a fixed pixel size from dimension resources instead of one measured from
        // the content.
        dialog.getWindow().setLayout(width, height);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tag_user_dialog, container, false);

        // Don't make an API call if the tagged @userName is the currently logged in user
        if (AppState.getAppComponent().loginState().isLoggedIn()
            && userName.equals(AppState.getAppComponent()
                                       .accountManager()
                                       .getLoginUserName())) {
            user = AccountManager.getLoggedInUser();
            bindUser(user);
        } else {
            progressBar = (ProgressBar) rootView.findViewById(R.id.tag_progress_bar);
            // bindUser never touches the progress bar.
            AppState.getAppComponent().userManager().fetchUser(userName, new TaggedUserFetchCallback(this));
        }

        return rootView;
    }

    void bindUser(WattpadUser user) {

        // This lookup happens before the activity check, but no view is changed until the activity
        // is known to be alive.
        final SmartImageView backgroundImageView = (SmartImageView) rootView.findViewById(R.id.profile_header_background_image);

        Activity activity = getActivity();
        // A bind that arrives after the host activity is gone or finishing does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Set user profile header background
        if (!TextUtils.isEmpty(user.getBackgroundUrl())) {
            ImageLoader.forView(backgroundImageView)
                    .url(user.getBackgroundUrl())
                    .placeholder(R.drawable.placeholder)
                    .load();
        }

        RoundedSmartImageView avatarView = (RoundedSmartImageView) rootView.findViewById(R.id.profile_header_avatar);
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            AvatarLoader.load(avatarView, user.getAvatarUrl(), R.drawable.ic_menu_my_profile);
        }
        avatarView.setOnClickListener(new AvatarClickListener(this));

        // Set user's real name, or username if there is no real name available
        TextView realNameTextView = (TextView) rootView.findViewById(R.id.profile_header_real_name);
        realNameTextView.setTypeface(FontLoader.loadFont(realNameTextView.getContext(), R.font.roboto_regular));

        // A real name stored as the text "null", in any letter case, counts as missing, so the
        // username is shown instead.
        if (!TextUtils.isEmpty(user.getRealName()) && !user.getRealName()
                .equalsIgnoreCase("null")) {
            realNameTextView.setText(user.getRealName());
        } else {
            realNameTextView.setText(user.getUsername());
        }

        // Show verified profile icon if user is verified
        if (user.isVerified()) {
            View verifiedIcon = rootView.findViewById(R.id.profile_header_verified_icon);
            verifiedIcon.setVisibility(View.VISIBLE);
        }

        // Show private profile icon if the user's profile is private
        if (user.isPrivate()) {
            View privateProfileIcon = rootView.findViewById(R.id.profile_header_private_profile_icon);
            privateProfileIcon.setVisibility(View.VISIBLE);
        }

        // Set user's username
        TextView userNameTextView = (TextView) rootView.findViewById(R.id.profile_header_user_name);
        userNameTextView.setTypeface(FontLoader.loadFont(userNameTextView.getContext(), R.font.roboto_light));

        userNameTextView.setText(requireContext().getString(R.string.at_mention_username, user.getUsername()));

        // Hide user details
        View userDetailsContainer = rootView.findViewById(R.id.profile_header_user_details_container);
        // The details container is hidden on every card, whoever the user is.
        userDetailsContainer.setVisibility(View.GONE);

        // Set user's description
        EllipsizingTextView descriptionTextView = (EllipsizingTextView) rootView.findViewById(R.id.tag_description);
        descriptionTextView.setText(user.getDescription());
        descriptionTextView.setTypeface(FontLoader.loadFont(descriptionTextView.getContext(), R.font.roboto_light));
        // Long descriptions end with "..." drawn in dark grey by the ellipsizing view.
        descriptionTextView.setEllipsisText("...", getContext().getResources()
                .getColor(R.color.wattpad_dark_grey));

        // The follow button is bound last, from the same user object.
        bindFollowButton(user);
    }

    /**
     * Binds follow button on profile. Sets follow button state and on click action.
     *
     * @param user {@link WattpadUser}
     */
    void bindFollowButton(WattpadUser user) {
        // The image and text views are looked up inside the follow button's own subtree.
        LinearLayout followButton = (LinearLayout) rootView.findViewById(R.id.profile_header_header_button);
        ImageView followButtonImage = (ImageView) followButton.findViewById(R.id.profile_header_header_button_image);
        TextView followButtonText = (TextView) followButton.findViewById(R.id.profile_header_header_button_text);

        followButtonText.setTypeface(FontLoader.loadFont(followButtonText.getContext(), R.font.roboto_bold));

        followButton.setVisibility(View.VISIBLE);
        // Set initial button state. If we follow the user, set the button to selected, otherwise set to unselected.
        if (user.isFollowing()) {
            followButtonImage.setImageResource(R.drawable.ic_following_white);
            followButtonText.setText(R.string.unfollow);
            followButton.setBackgroundResource(R.drawable.profile_follow_button_selected);
        } else {
            followButtonImage.setImageResource(R.drawable.ic_follow_white);
            followButtonText.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.profile_follow_button_unselected);
        }

        // The listener gets this dialog and the same user object whose follow state was just
        // drawn.
        followButton.setOnClickListener(new FollowButtonClickListener(this, user));
    }

    // Opens the profile of the tagged user
    void openProfile() {
        // Does nothing when the dialog is detached or its activity is finishing.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            // The profile is opened by the mentioned username, not by the bound user object.
            intent.putExtra("INTENT_PROFILE_USERNAME", userName);
            startActivity(intent);
        }
    }
}
