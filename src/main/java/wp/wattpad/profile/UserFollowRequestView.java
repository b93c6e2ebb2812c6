package wp.wattpad.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.models.WattpadUser;
import wp.wpbeta.R;

/**
 * A row for a follow request: the user's name and, for a request to the viewer, approve and
 * ignore buttons; otherwise a button to cancel the viewer's own request.
 */
public class UserFollowRequestView extends LinearLayout {

    /** Hears which action was taken on the request of the named user. */
    public interface OnFollowRequestActionListener {
        void onFollowRequestApproved(String username);

        void onFollowRequestIgnored(String username);

        void onFollowRequestCancelled(String username);
    }

    private OnFollowRequestActionListener listener;
    private String username;

    public UserFollowRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_follow_request_view, this, true);
        findViewById(R.id.follow_request_approve).setOnClickListener(v -> notify(true));
        findViewById(R.id.follow_request_ignore).setOnClickListener(v -> notify(false));
        findViewById(R.id.follow_request_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFollowRequestCancelled(username);
            }
        });
    }

    private void notify(boolean approved) {
        if (listener == null) {
            return;
        }
        if (approved) {
            listener.onFollowRequestApproved(username);
        } else {
            listener.onFollowRequestIgnored(username);
        }
    }

    /**
     * incoming: the user asks to follow the viewer (approve or ignore); otherwise the viewer's own
     * request to the user (cancel).
     */
    public void bindUser(WattpadUser user, boolean incoming) {
        username = user.getUsername();
        ((TextView) findViewById(R.id.follow_request_username)).setText(username);
        findViewById(R.id.follow_request_approve).setVisibility(incoming ? VISIBLE : GONE);
        findViewById(R.id.follow_request_ignore).setVisibility(incoming ? VISIBLE : GONE);
        findViewById(R.id.follow_request_cancel).setVisibility(incoming ? GONE : VISIBLE);
    }

    public void setListener(OnFollowRequestActionListener listener) {
        this.listener = listener;
    }

    public View getAvatarView() {
        return findViewById(R.id.follow_request_avatar);
    }

    /**
     * Replaces the buttons by a note that the user's request was ignored.
     */
    public void showIgnoredState(String username) {
        findViewById(R.id.follow_request_approve).setVisibility(GONE);
        findViewById(R.id.follow_request_ignore).setVisibility(GONE);
        findViewById(R.id.follow_request_cancel).setVisibility(GONE);
        ((TextView) findViewById(R.id.follow_request_username)).setText(getResources().getString(R.string.follow_request_ignored, username));
    }
}
