/*
 * Builds a RevisionPruner from a RevisionFileStore and a RevisionDatabase for Dagger. get()
 * delegates to provideBiography(), which takes one instance from each stored provider, checks that
 * both are non-null and passes them to the RevisionPruner constructor.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class RevisionBiographyFactory implements dagger.internal.Factory {
     private final CreateModule module;
     private final Provider<wp.wattpad.create.revision.RevisionFileStore> revisionFileHelperProvider;
     private final Provider<wp.wattpad.create.revision.RevisionDatabase> revisionDbAdapterProvider;

      /**
       * Dagger's entry point. Each call builds a new RevisionPruner and does not cache one.
       */
      @Override public Object get() {
    return provideBiography();
  }

public RevisionBiographyFactory (CreateModule module,
      Provider<wp.wattpad.create.revision.RevisionFileStore> revisionFileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDatabase> revisionDbAdapterProvider) {
    this.module = module;
    this.revisionFileHelperProvider = revisionFileHelperProvider;
    this.revisionDbAdapterProvider = revisionDbAdapterProvider;
  }

    public wp.wattpad.create.revision.RevisionPruner provideBiography() {
    wp.wattpad.create.revision.RevisionFileStore revisionFileHelper = revisionFileHelperProvider.get();
    wp.wattpad.create.revision.RevisionDatabase revisionDbAdapter = revisionDbAdapterProvider.get();
    // Both providers are called before either check runs, so a null file store is reported only
    // after the database provider has also run. The failure message names the parameter that was
    // null.
    Intrinsics.checkParameterIsNotNull(revisionFileHelper, "revisionFileHelper");
    Intrinsics.checkParameterIsNotNull(revisionDbAdapter, "revisionDbAdapter");
    return dagger.internal.Preconditions.checkNotNull(
        new wp.wattpad.create.revision.RevisionPruner(revisionFileHelper, revisionDbAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static RevisionBiographyFactory create(CreateModule module,
      Provider<wp.wattpad.create.revision.RevisionFileStore> revisionFileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDatabase> revisionDbAdapterProvider) {
    return new RevisionBiographyFactory(module, revisionFileHelperProvider, revisionDbAdapterProvider);
  }
}
