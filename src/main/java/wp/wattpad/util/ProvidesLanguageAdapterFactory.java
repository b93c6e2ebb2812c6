/*
 * Dagger factory producing a LoginUtils on each get(): it resolves all five dependency providers,
 * null-checks each value, and then constructs LoginUtils from the preference store alone. Because
 * every provider is still resolved and checked, any of them throwing or returning null stops the
 * call, even for values LoginUtils never receives.
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import wp.wattpad.util.logging.LoggingDetailsFactory;

/**
 * Builds LoginUtils directly rather than through the module; of the values it gathers, LoginUtils
 * takes only the preference store.
 */
public final class ProvidesLanguageAdapterFactory implements Factory<LoginUtils> {
   private final AppModule module;
   /**
    * Each provider is queried exactly once per get(), in the order the fields are declared.
    */
   private final Provider<DeviceId> deviceIdProvider;
   private final Provider<LanguageManager> languageManagerProvider;
   private final Provider<PreferenceStore> preferenceProvider;
   private final Provider<CookieHelper> cookieHelperProvider;
   private final Provider<LoggingDetailsFactory> loggingDetailsProvider;

   public ProvidesLanguageAdapterFactory(AppModule module, Provider<DeviceId> deviceIdProvider, Provider<LanguageManager> languageManagerProvider, Provider<PreferenceStore> preferenceProvider, Provider<CookieHelper> cookieHelperProvider, Provider<LoggingDetailsFactory> loggingDetailsProvider) {
      this.module = module;
      this.deviceIdProvider = deviceIdProvider;
      this.languageManagerProvider = languageManagerProvider;
      this.preferenceProvider = preferenceProvider;
      this.cookieHelperProvider = cookieHelperProvider;
      this.loggingDetailsProvider = loggingDetailsProvider;
   }

   @Override
   public LoginUtils get() {
      // All five values are fetched before any check runs, so each provider's side effects happen
      // even when a later check throws.
      DeviceId deviceId = this.deviceIdProvider.get();
      LanguageManager languageManager = this.languageManagerProvider.get();
      PreferenceStore preferenceStore = this.preferenceProvider.get();
      CookieHelper cookieHelper = this.cookieHelperProvider.get();
      LoggingDetailsFactory loggingDetailsFactory = this.loggingDetailsProvider.get();
      // Each check throws if its value is null and reports the quoted name, so the preference
      // store shows up as wpPreferenceManager in the error.
      Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
      Intrinsics.checkParameterIsNotNull(languageManager, "languageManager");
      Intrinsics.checkParameterIsNotNull(preferenceStore, "wpPreferenceManager");
      Intrinsics.checkParameterIsNotNull(cookieHelper, "cookieHelper");
      Intrinsics.checkParameterIsNotNull(loggingDetailsFactory, "loggingDetailsFactory");
      // A new LoginUtils is built on every call, and the not-null check cannot fail on a freshly
      // constructed object.
      return Preconditions.checkNotNull(new LoginUtils(preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Static creator taking the same six arguments, in the same order, as the constructor.
    */
   public static ProvidesLanguageAdapterFactory create(AppModule module, Provider<DeviceId> deviceIdProvider, Provider<LanguageManager> languageManagerProvider, Provider<PreferenceStore> preferenceProvider, Provider<CookieHelper> cookieHelperProvider, Provider<LoggingDetailsFactory> loggingDetailsProvider) {
      return new ProvidesLanguageAdapterFactory(module, deviceIdProvider, languageManagerProvider, preferenceProvider, cookieHelperProvider, loggingDetailsProvider);
   }
}
