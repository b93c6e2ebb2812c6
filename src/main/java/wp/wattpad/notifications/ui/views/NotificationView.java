package wp.wattpad.notifications.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.notifications.events.CommentEvent;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.ui.views.EllipsizingTextView;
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

    /**
     * A tap on the row opens what it tells of; the first tap on an unseen body shows all of it
     * (NotificationBodyClickListener). A comment can be answered from its row.
     */
    public void setupClickListeners(NotificationEvent event, Listener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onNotificationClicked(event));
        EllipsizingTextView body = (EllipsizingTextView) findView(R.id.event_body_text);
        body.setOnClickListener(listener == null ? null : new NotificationBodyClickListener(body, event, this, listener, event, null));
        View reply = findView(R.id.event_reply);
        reply.setVisibility(event instanceof CommentEvent ? VISIBLE : GONE);
        reply.setOnClickListener(listener == null ? null : v -> listener.onReplyClicked(event));
    }
}
