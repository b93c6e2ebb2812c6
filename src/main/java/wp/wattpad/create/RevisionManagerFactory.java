package wp.wattpad.create;

import javax.inject.Provider;

/**
 * Factory for RevisionManager, built from a file helper, a deleter, three kinds of revision
 * creator and a revision adapter.
 */
public final class RevisionManagerFactory implements dagger.internal.Factory {
     private final Module module;
     private final Provider<wp.wattpad.create.revision.FileHelper> fileHelperProvider;
     private final Provider<wp.wattpad.create.revision.RevisionDeleter> deleterProvider;
     private final Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider;
     private final Provider<wp.wattpad.create.revision.RevisionServerCreator> serverCreatorProvider;
     private final Provider<wp.wattpad.create.revision.StringRevisionCreator> stringCreatorProvider;
     private final Provider<wp.wattpad.create.revision.RevisionAdapter> adapterProvider;

      /**
       * No caching happens here. Every get() runs provideDescription and builds a new
       * RevisionManager along with fresh lookups of all six dependencies.
       */
      @Override public Object get() {
    return provideDescription();
    }

public RevisionManagerFactory (Module module,
      Provider<wp.wattpad.create.revision.FileHelper> fileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDeleter> deleterProvider, 
      Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider, 
      Provider<wp.wattpad.create.revision.RevisionServerCreator> serverCreatorProvider, 
      Provider<wp.wattpad.create.revision.StringRevisionCreator> stringCreatorProvider, 
      Provider<wp.wattpad.create.revision.RevisionAdapter> adapterProvider) {
    this.module = module;
    this.fileHelperProvider = fileHelperProvider;
    this.deleterProvider = deleterProvider;
    this.creatorProvider = creatorProvider;
    this.serverCreatorProvider = serverCreatorProvider;
    this.stringCreatorProvider = stringCreatorProvider;
    this.adapterProvider = adapterProvider;
  }

    /**
     * All six providers are called on every request, in field order. RevisionServerCreator also
     * receives a RevisionCreator through its own provider. This manager and that server creator
     * therefore share one RevisionCreator only if the providers they are given return the same
     * instance.
     */
    public wp.wattpad.create.revision.RevisionManager provideDescription() {
        wp.wattpad.create.revision.FileHelper revisionFileHelper = fileHelperProvider.get();
        wp.wattpad.create.revision.RevisionDeleter revisionDeleter = deleterProvider.get();
        wp.wattpad.create.revision.RevisionCreator revisionCreator = creatorProvider.get();
        wp.wattpad.create.revision.RevisionServerCreator revisionServerCreator = serverCreatorProvider.get();
        wp.wattpad.create.revision.StringRevisionCreator stringRevisionCreator = stringCreatorProvider.get();
        wp.wattpad.create.revision.RevisionAdapter revisionAdapter = adapterProvider.get();
        b.e.b.fable.b(revisionFileHelper, "revisionFileHelper");
        b.e.b.fable.b(revisionDeleter, "revisionDeleter");
        b.e.b.fable.b(revisionCreator, "revisionCreator");
        b.e.b.fable.b(revisionServerCreator, "revisionServerCreator");
        b.e.b.fable.b(stringRevisionCreator, "stringRevisionCreator");
        b.e.b.fable.b(revisionAdapter, "revisionAdapter");
        // Arguments follow the RevisionManager constructor order. If that constructor changes,
        // keep this list in step with it.
        return dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.create.revision.RevisionManager(
                        revisionFileHelper,
                        revisionDeleter,
                        revisionCreator,
                        revisionServerCreator,
                        stringRevisionCreator,
                        revisionAdapter
                ),
                "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor. Providers are taken in the same order the constructor stores
   * them.
   */
  public static RevisionManagerFactory create(Module module, Provider<wp.wattpad.create.revision.FileHelper> fileHelperProvider, Provider<wp.wattpad.create.revision.RevisionDeleter> deleterProvider, Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider, Provider<wp.wattpad.create.revision.RevisionServerCreator> serverCreatorProvider, Provider<wp.wattpad.create.revision.StringRevisionCreator> stringCreatorProvider, Provider<wp.wattpad.create.revision.RevisionAdapter> adapterProvider) {
    return new RevisionManagerFactory (module, fileHelperProvider, deleterProvider, creatorProvider, serverCreatorProvider, stringCreatorProvider, adapterProvider);
  }
}
