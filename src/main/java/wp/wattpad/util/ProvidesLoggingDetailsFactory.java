/*
 * Dagger factory that gathers a Context, a DeviceId, a UserManager and an AppInfo from their
 * providers and passes them to module.provideLoggingDetails. get() only resolves the providers and
 * forwards to the static provideLoggingDetails, which also works with values already in hand;
 * neither caches the result.
 */
package wp.wattpad.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.app.AppInfo;
import wp.wattpad.util.logging.LoggingDetailsFactory;
import wp.wattpad.profile.UserManager;

public final class ProvidesLoggingDetailsFactory implements Factory<LoggingDetailsFactory> {
   private final AppModule module;
   private final Provider<Context> contextProvider;
   private final Provider<DeviceId> deviceIdProvider;
   private final Provider<UserManager> userManagerProvider;
   private final Provider<AppInfo> appInfoProvider;

   public ProvidesLoggingDetailsFactory(AppModule module, Provider<Context> contextProvider, Provider<DeviceId> deviceIdProvider, Provider<UserManager> userManagerProvider, Provider<AppInfo> appInfoProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.deviceIdProvider = deviceIdProvider;
      this.userManagerProvider = userManagerProvider;
      this.appInfoProvider = appInfoProvider;
   }

   @Override
   public LoggingDetailsFactory get() {
      // The providers are resolved left to right, Context first and AppInfo last, each time get()
      // runs.
      return provideLoggingDetails(this.module, this.contextProvider.get(), this.deviceIdProvider.get(), this.userManagerProvider.get(), this.appInfoProvider.get());
   }

   public static ProvidesLoggingDetailsFactory create(AppModule module, Provider<Context> contextProvider, Provider<DeviceId> deviceIdProvider, Provider<UserManager> userManagerProvider, Provider<AppInfo> appInfoProvider) {
      // Static creator taking the same five arguments, in the same order, as the constructor.
      return new ProvidesLoggingDetailsFactory(module, contextProvider, deviceIdProvider, userManagerProvider, appInfoProvider);
   }

   public static LoggingDetailsFactory provideLoggingDetails(AppModule module, Context context, DeviceId deviceId, UserManager userManager, AppInfo appInfo) {
      // The module's result is checked here; a null becomes a NullPointerException with this
      // message instead of reaching the caller.
      return Preconditions.checkNotNull(module.provideLoggingDetails(context, deviceId, userManager, appInfo), "Cannot return null from a non-@Nullable @Provides method");
   }
}
