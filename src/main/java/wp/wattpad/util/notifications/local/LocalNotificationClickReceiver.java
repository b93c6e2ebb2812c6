package wp.wattpad.util.notifications.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wp.wattpad.AppState;

/**
 * Receives the tap on a local notification, with the data the notification was built with.
 */
public class LocalNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object data = intent.getExtras() != null ? intent.getExtras().get("extra_data") : null;
        AppState.getAppComponent().getLocalNotificationManager().handleNotificationClick(intent.getIntExtra("extra_id", -1), data);
    }
}
