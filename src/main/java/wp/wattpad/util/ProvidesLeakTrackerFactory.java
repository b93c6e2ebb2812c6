/*
 * Dagger factory that wraps the PreferenceStore from its provider in a LeakCanaryManager.
 */
package wp.wattpad.util;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import wp.wattpad.util.memory.LeakCanaryManager;

public final class ProvidesLeakTrackerFactory implements Factory<LeakCanaryManager> {
   private final AppModule module;
   /**
    * Resolved again on each get(); whether the store is shared depends on how its binding is
    * scoped.
    */
   private final Provider<PreferenceStore> preferenceProvider;

   public ProvidesLeakTrackerFactory(AppModule module, Provider<PreferenceStore> preferenceProvider) {
      this.module = module;
      this.preferenceProvider = preferenceProvider;
   }

   /**
    * Builds LeakCanaryManager directly rather than through the module, so every call returns a new
    * instance.
    */
   @Override
   public LeakCanaryManager get() {
      PreferenceStore preferenceStore = this.preferenceProvider.get();
      // Fails before construction if the store is null, naming it wpPreferenceManager in the
      // error.
      Intrinsics.checkParameterIsNotNull(preferenceStore, "wpPreferenceManager");
      return Preconditions.checkNotNull(new LeakCanaryManager(preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Static equivalent of the constructor.
    */
   public static ProvidesLeakTrackerFactory create(AppModule module, Provider<PreferenceStore> preferenceProvider) {
      return new ProvidesLeakTrackerFactory(module, preferenceProvider);
   }
}
