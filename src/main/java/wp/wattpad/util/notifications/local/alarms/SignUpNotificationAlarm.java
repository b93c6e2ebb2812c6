/*
 * Defines a local alarm that asks a signed-out reader to sign up. Dispatch first checks the login
 * state, and cancels through the listener when someone is signed in. Otherwise it builds a
 * default-channel notification with fixed text whose tap goes to LocalNotificationClickReceiver,
 * and createIntent opens the sign-up screen.
 */
package wp.wattpad.util.notifications.local.alarms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wattpad.util.notifications.common.NotificationChannelType;
import wp.wattpad.util.notifications.common.WattpadNotification;
import wp.wattpad.util.notifications.local.LocalNotificationClickReceiver;
import wp.wpbeta.R;

/**
 * Asks a signed-out reader to sign up. Not shown once someone is signed in.
 */
public final class SignUpNotificationAlarm extends UntrackedNotificationAlarm
{
    public SignUpNotificationAlarm(Date date)
    {
        // Every instance uses notification id 904, which also serves as the click pending intent's
        // request code, so a newer one replaces the older one.
        super(904, date);
    }

    public SignUpNotificationAlarm(JSONObject jsonobject)
    {
        super(jsonobject);
    }

    @Override
    public NotificationAlarmType getType()
    {
        return NotificationAlarmType.SIGN_UP;
    }

    @Override
    public void dispatch(Context context, Listener listener)
    {
        // Login is checked when the alarm fires, not when it is scheduled, so signing in between
        // the two ends in onAlarmCancelled and no notification is built.
        if (AppState.getAppComponent().loginState().isLoggedIn())
        {
            listener.onAlarmCancelled(this);
            return;
        }
        Intent intent = new Intent(AppState.getContext(), LocalNotificationClickReceiver.class);
        intent.putExtra("extra_id", getNotificationId());
        WattpadNotification notification = new WattpadNotification(context, getNotificationId(), NotificationChannelType.DEFAULT);
        String message = context.getString(R.string.signup_notification_message_text);
        notification.setContent(context.getString(R.string.signup_notification_title_text), message, message, null,
                PendingIntent.getBroadcast(context, getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        listener.onAlarmDisplayed(this, notification);
    }

    @Override
    public Intent createIntent(Context context, Object data)
    {
        // Opens authentication in SIGN_UP mode; the false argument is passed on as it stands.
        return AuthenticationActivity.newIntent(context, AuthenticationType.SIGN_UP, false);
    }
}
