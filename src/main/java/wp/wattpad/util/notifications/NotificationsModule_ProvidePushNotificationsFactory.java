/*
 * Dagger Factory that builds a PushNotificationManager through
 * NotificationsModule.providePushNotifications and resolves its five injected dependencies on
 * every get call. It keeps only the providers and never a built manager, so whether each call
 * yields a new instance depends on the module and on the providers passed in.
 */
package wp.wattpad.util.notifications;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.notifications.NotificationCountManager;
import wp.wattpad.playservices.PlayServicesHelper;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.notifications.push.PushNotificationManager;
import wp.wattpad.util.account.AccountManager;

public final class NotificationsModule_ProvidePushNotificationsFactory
	implements Factory<PushNotificationManager>
{
	public NotificationsModule_ProvidePushNotificationsFactory(NotificationsModule notificationsModule, Provider<Context> appContextProvider, Provider<NotificationCountManager> notificationCountManagerProvider, Provider<PlayServicesHelper> playServicesHelperProvider, Provider<AccountManager> accountManagerProvider, Provider<PreferenceStore> preferenceStoreProvider)
	{
		module = notificationsModule;
		contextProvider = appContextProvider;
		// notificationsProvider supplies the NotificationCountManager, gcmAvailabilityProvider the
		// PlayServicesHelper, userSessionProvider the AccountManager and keyValueStoreProvider the
		// PreferenceStore; the field names don't match the types they hold.
		notificationsProvider = notificationCountManagerProvider;
		gcmAvailabilityProvider = playServicesHelperProvider;
		userSessionProvider = accountManagerProvider;
		keyValueStoreProvider = preferenceStoreProvider;
	}

	@Override
	public PushNotificationManager get()
	{
		return providePushNotifications();
	}

	public PushNotificationManager providePushNotifications()
	{
		// Arguments must stay in the order the module method declares them: context, count
		// manager, Play services helper, account manager, preference store. A null result makes
		// checkNotNull throw a NullPointerException with this message.
		return Preconditions.checkNotNull(module.providePushNotifications(contextProvider.get(), notificationsProvider.get(), gcmAvailabilityProvider.get(), userSessionProvider.get(), keyValueStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Static creation path used by the component; it is the same as the constructor, with the same
	 * argument order.
	 */
	public static NotificationsModule_ProvidePushNotificationsFactory create(NotificationsModule notificationsModule, Provider<Context> appContextProvider, Provider<NotificationCountManager> notificationCountManagerProvider, Provider<PlayServicesHelper> playServicesHelperProvider, Provider<AccountManager> accountManagerProvider, Provider<PreferenceStore> preferenceStoreProvider)
	{
		return new NotificationsModule_ProvidePushNotificationsFactory(notificationsModule, appContextProvider, notificationCountManagerProvider, playServicesHelperProvider, accountManagerProvider, preferenceStoreProvider);
	}

	private final NotificationsModule module;
	private final Provider<Context> contextProvider;
	private final Provider<NotificationCountManager> notificationsProvider;
	private final Provider<PlayServicesHelper> gcmAvailabilityProvider;
	private final Provider<AccountManager> userSessionProvider;
	private final Provider<PreferenceStore> keyValueStoreProvider;
}
