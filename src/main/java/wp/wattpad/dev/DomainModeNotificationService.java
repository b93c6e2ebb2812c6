/*
 * Posts one ongoing notification whose title names the current domain mode, and removes it when
 * the service is destroyed.
 */
package wp.wattpad.dev;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import wp.wattpad.util.notifications.common.NotificationChannelType;
import wp.wpbeta.R;

/**
 * Keeps a notification up that tells which servers the app talks to (extra dmns_domain_mode:
 * 0 production, 1 dev) while a domain mode is switched on.
 */
public class DomainModeNotificationService extends Service {
    /**
     * With a fixed id, each start replaces the earlier notification instead of adding another, and
     * onDestroy can cancel it.
     */
    private static final int NOTIFICATION_ID = 9001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra counts as 0; any value other than 1 gets the production
        // title.
        int mode = intent == null ? 0 : intent.getIntExtra("dmns_domain_mode", 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannelType.DEFAULT.getId())
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(getString(mode == 1 ? R.string.dev_domain_mode_dev : R.string.dev_domain_mode_production))
                .setOngoing(true);
        notificationManager().notify(NOTIFICATION_ID, builder.build());
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the same mode is shown again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        notificationManager().cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, so binding returns no interface.
        return null;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
}
