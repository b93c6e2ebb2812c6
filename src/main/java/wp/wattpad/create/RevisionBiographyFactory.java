package wp.wattpad.create;

import javax.inject.Provider;

/**
 * Produces a RevisionDeleter, built from the revision FileHelper and the RevisionDbAdapter.
 */
public final class RevisionBiographyFactory implements dagger.internal.Factory {
     private final Module module;
     private final Provider<wp.wattpad.create.revision.FileHelper> revisionFileHelperProvider;
     private final Provider<wp.wattpad.create.revision.RevisionDbAdapter> revisionDbAdapterProvider;

      @Override public Object get() {
    return provideBiography();
  }

public RevisionBiographyFactory (Module module,
      Provider<wp.wattpad.create.revision.FileHelper> revisionFileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDbAdapter> revisionDbAdapterProvider) {
    this.module = module;
    this.revisionFileHelperProvider = revisionFileHelperProvider;
    this.revisionDbAdapterProvider = revisionDbAdapterProvider;
  }

    /**
     * Returns a new RevisionDeleter on every call. Both dependencies are fetched first, so a
     * throwing provider stops the build before construction.
     */
    public wp.wattpad.create.revision.RevisionDeleter provideBiography() {
    wp.wattpad.create.revision.FileHelper revisionFileHelper = revisionFileHelperProvider.get();
    wp.wattpad.create.revision.RevisionDbAdapter revisionDbAdapter = revisionDbAdapterProvider.get();
    b.e.b.fable.b(revisionFileHelper, "revisionFileHelper");
    b.e.b.fable.b(revisionDbAdapter, "revisionDbAdapter");
    return dagger.internal.Preconditions.checkNotNull(
        new wp.wattpad.create.revision.RevisionDeleter(revisionFileHelper, revisionDbAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, with the file helper provider before the database adapter
   * provider.
   */
  public static RevisionBiographyFactory create(Module module,
      Provider<wp.wattpad.create.revision.FileHelper> revisionFileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDbAdapter> revisionDbAdapterProvider) {
    return new RevisionBiographyFactory(module, revisionFileHelperProvider, revisionDbAdapterProvider);
  }
}
