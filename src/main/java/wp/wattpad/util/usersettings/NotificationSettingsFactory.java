/*
 * Dagger factory that supplies NotificationSettingsManager instances. Each instance is built from
 * a PreferenceStore taken from the provider at the moment get() is called.
 */
package wp.wattpad.util.usersettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.util.PreferenceStore;

public final class NotificationSettingsFactory implements Factory<NotificationSettingsManager> {
  private final NotificationSettingsModule module;
  private final Provider<PreferenceStore> preferenceManagerProvider;

  public NotificationSettingsFactory(NotificationSettingsModule module, Provider<PreferenceStore> preferenceManagerProvider) {
    this.module = module;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public NotificationSettingsManager get() {
    return provideNotificationSettings();
  }

  public NotificationSettingsManager provideNotificationSettings() {
    // Builds a new manager on every call; the null check always passes because the value comes
    // straight from a constructor.
    return Preconditions.checkNotNull(new NotificationSettingsManager(preferenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it only wraps the two arguments.
   */
  public static NotificationSettingsFactory create(NotificationSettingsModule module, Provider<PreferenceStore> preferenceManagerProvider) {
    return new NotificationSettingsFactory(module, preferenceManagerProvider);
  }
}
