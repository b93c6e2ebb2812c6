package wp.wattpad.notifications.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.notifications.events.NotificationEvent;
import wp.wpbeta.R;

/**
 * One notification of the feed: the actor's name, the notification's text and its time.
 */
public class NotificationView extends LinearLayout {

    /** Hears the taps on a notification and on its actions. */
    public interface Listener {
        void onNotificationClicked(NotificationEvent notification);

        void onReplyClicked(NotificationEvent notification);

        void onDeleteClicked(NotificationEvent notification);

        void onReportClicked(NotificationEvent notification);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void setupTitleAndImages(NotificationEvent event) {
        NotificationEvent.User actor = event.getActor();
        ((TextView) findView(R.id.event_actor_name)).setText(actor != null ? actor.username : null);
    }

    public void setupBody(NotificationEvent event, Listener listener) {
        ((TextView) findView(R.id.event_body_text)).setText(event.describe(getContext()));
    }

    public void setupClickListeners(NotificationEvent event, Listener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onNotificationClicked(event));
    }
}
