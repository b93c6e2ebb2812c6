package wp.wattpad.util.notifications.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wp.wattpad.AppState;

/**
 * Receives a scheduled local notification alarm and has the scheduler show it.
 */
public class LocalNotificationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppState.getAppComponent().getLocalNotificationManager().handleNotificationAlarm(intent.getIntExtra("extra_id", -1));
    }
}
