/*
 * Dagger factory that constructs a ThemeManager around the PreferenceStore from its provider, a
 * new ThemeManager for every get().
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import wp.wattpad.util.theme.ThemeManager;

public final class ProvidesThemeManagerFactory implements Factory<ThemeManager> {
   private final AppModule module;
   private final Provider<PreferenceStore> preferenceProvider;

   public ProvidesThemeManagerFactory(AppModule module, Provider<PreferenceStore> preferenceProvider) {
      this.module = module;
      this.preferenceProvider = preferenceProvider;
   }

   @Override
   public ThemeManager get() {
      PreferenceStore preferenceStore = this.preferenceProvider.get();
      // Throws if the store is null and reports the name wpPreferenceManager; the later not-null
      // check on the freshly built manager cannot fail.
      Intrinsics.checkParameterIsNotNull(preferenceStore, "wpPreferenceManager");
      return Preconditions.checkNotNull(new ThemeManager(preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Static equivalent of the constructor.
    */
   public static ProvidesThemeManagerFactory create(AppModule module, Provider<PreferenceStore> preferenceProvider) {
      return new ProvidesThemeManagerFactory(module, preferenceProvider);
   }
}
