/*
 * Dagger factory whose get() resolves a PreferenceStore and asks the module for the DeviceId. The
 * static provideDeviceId does the same work without a factory instance, and get() simply forwards
 * to it.
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesDeviceIdFactory implements Factory<DeviceId> {
   private final AppModule module;
   private final Provider<PreferenceStore> preferenceProvider;

   public ProvidesDeviceIdFactory(AppModule module, Provider<PreferenceStore> preferenceProvider) {
      this.module = module;
      this.preferenceProvider = preferenceProvider;
   }

   @Override
   public DeviceId get() {
      // The preference store is resolved anew on each call; nothing is cached here.
      return provideDeviceId(this.module, this.preferenceProvider.get());
   }

   public static ProvidesDeviceIdFactory create(AppModule module, Provider<PreferenceStore> preferenceProvider) {
      return new ProvidesDeviceIdFactory(module, preferenceProvider);
   }

   public static DeviceId provideDeviceId(AppModule module, PreferenceStore preferenceStore) {
      // Throws a NullPointerException with this message if module.provideDeviceId returns null,
      // since the binding is not marked nullable.
      return Preconditions.checkNotNull(module.provideDeviceId(preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
   }
}
