package wp.wattpad.util.notifications;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.gcm.GcmAvailabilityChecker;
import wp.wattpad.notifications.NotificationsHelper;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.notifications.push.PushNotificationManager;
import wp.wattpad.util.session.UserSession;

/**
 * Dagger factory for PushNotificationManager. Each of the five dependencies is fetched from its
 * own provider on every get call.
 */
public final class NotificationsModule_ProvidePushNotificationsFactory
	implements Factory<PushNotificationManager>
{
	public NotificationsModule_ProvidePushNotificationsFactory(NotificationsModule paramNotificationsModule, Provider<Context> paramProvider, Provider<NotificationsHelper> paramProvider1, Provider<GcmAvailabilityChecker> paramProvider2, Provider<UserSession> paramProvider3, Provider<PreferenceStore> paramProvider4)
	{
		module = paramNotificationsModule;
		contextProvider = paramProvider;
		notificationsProvider = paramProvider1;
		gcmAvailabilityProvider = paramProvider2;
		userSessionProvider = paramProvider3;
		keyValueStoreProvider = paramProvider4;
	}

	@Override
	public PushNotificationManager get()
	{
		return providePushNotifications();
	}

	public PushNotificationManager providePushNotifications()
	{
		// The argument order must match the module method: context, helper, availability checker,
		// session, preference store. All providers are resolved before the module runs, even any
		// it does not use.
		return (PushNotificationManager)Preconditions.checkNotNull(module.providePushNotifications((Context)contextProvider.get(), (NotificationsHelper)notificationsProvider.get(), (GcmAvailabilityChecker)gcmAvailabilityProvider.get(), (UserSession)userSessionProvider.get(), (PreferenceStore)keyValueStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * The parameters are in the same order as the constructor's.
	 */
	public static NotificationsModule_ProvidePushNotificationsFactory create(NotificationsModule paramNotificationsModule, Provider<Context> paramProvider, Provider<NotificationsHelper> paramProvider1, Provider<GcmAvailabilityChecker> paramProvider2, Provider<UserSession> paramProvider3, Provider<PreferenceStore> paramProvider4)
	{
		return new NotificationsModule_ProvidePushNotificationsFactory(paramNotificationsModule, paramProvider, paramProvider1, paramProvider2, paramProvider3, paramProvider4);
	}

	private final NotificationsModule module;
	private final Provider<Context> contextProvider;
	private final Provider<NotificationsHelper> notificationsProvider;
	private final Provider<GcmAvailabilityChecker> gcmAvailabilityProvider;
	private final Provider<UserSession> userSessionProvider;
	private final Provider<PreferenceStore> keyValueStoreProvider;
}
