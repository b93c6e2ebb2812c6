/*
 * Dagger Factory that hands out a LocalNotificationScheduler by delegating to
 * NotificationsModule.provideLocalNotifier on each get. It has no dependencies of its own and
 * keeps no instance, so any caching is left to the component.
 */
package wp.wattpad.util.notifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.util.notifications.local.LocalNotificationScheduler;

public final class NotificationsModule_ProvideLocalNotifierFactory
	implements Factory<LocalNotificationScheduler>
{
	public NotificationsModule_ProvideLocalNotifierFactory(NotificationsModule notificationsModule)
	{
		module = notificationsModule;
	}

	@Override
	public LocalNotificationScheduler get()
	{
		return provideLocalNotifier();
	}

	public LocalNotificationScheduler provideLocalNotifier()
	{
		// Throws a NullPointerException with this message if the module returns null.
		return Preconditions.checkNotNull(module.provideLocalNotifier(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static NotificationsModule_ProvideLocalNotifierFactory create(NotificationsModule notificationsModule)
	{
		return new NotificationsModule_ProvideLocalNotifierFactory(notificationsModule);
	}

	private final NotificationsModule module;
}
