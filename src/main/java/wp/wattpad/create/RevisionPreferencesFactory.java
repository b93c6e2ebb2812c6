/*
 * Builds a CheckpointSettings backed by a PreferenceStore for Dagger. get() delegates to
 * provideBook(), which fetches the store, rejects null and constructs the settings around it.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.util.PreferenceStore;

public final class RevisionPreferencesFactory implements dagger.internal.Factory {
     private final CreateModule module;
     private final Provider<PreferenceStore> preferenceManagerProvider;

      @Override public Object get() {
    return provideBook();
  }

public RevisionPreferencesFactory (CreateModule module, Provider<PreferenceStore> preferenceManagerProvider) {
    this.module = module;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

    public wp.wattpad.create.revision.CheckpointSettings provideBook() {
    PreferenceStore preferenceManager = preferenceManagerProvider.get();
    // The failure message names "wpPreferenceManager" rather than the local variable, so a null
    // store is reported under that name.
    Intrinsics.checkParameterIsNotNull(preferenceManager, "wpPreferenceManager");
    return dagger.internal.Preconditions.checkNotNull(
        new wp.wattpad.create.revision.CheckpointSettings(preferenceManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the provider; the preference store is not fetched until get().
   */
  public static RevisionPreferencesFactory create(CreateModule module, Provider<PreferenceStore> preferenceManagerProvider) {
    return new RevisionPreferencesFactory (module, preferenceManagerProvider);
  }
}
