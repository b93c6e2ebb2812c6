package wp.wattpad.util.notifications.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import wp.wpbeta.R;

/**
 * One system notification being put together: its id, its channel, its text and the intent that
 * a tap sends. {@link #build()} gives the notification to post under {@link #getId()}.
 */
public class WattpadNotification {
    private final int id;
    private final NotificationCompat.Builder builder;

    public WattpadNotification(Context context, int id, NotificationChannelType channel) {
        this.id = id;
        this.builder = new NotificationCompat.Builder(context, channel.getId())
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setColor(ContextCompat.getColor(context, R.color.wattpad_orange))
                .setAutoCancel(true);
    }

    public int getId() {
        return id;
    }

    /**
     * Sets the title, text, ticker, large icon (may be null) and the intent sent on a tap.
     */
    public void setContent(CharSequence title, CharSequence text, CharSequence ticker, Bitmap largeIcon, PendingIntent contentIntent) {
        builder.setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
    }

    /**
     * Shows the lines one under another under the given title when the notification is expanded.
     */
    public void setInboxStyle(CharSequence title, List<CharSequence> lines) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        for (CharSequence line : lines) {
            style.addLine(line);
        }
        builder.setStyle(style);
    }

    /**
     * Replaces the expanded look with the given views.
     */
    public void setBigContentView(RemoteViews views) {
        builder.setCustomBigContentView(views);
    }

    public Notification build() {
        return builder.build();
    }
}
