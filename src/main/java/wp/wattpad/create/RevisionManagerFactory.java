/*
 * Wires up a RevisionManager for Dagger from six collaborators: a RevisionFileStore, a
 * RevisionPruner, a RevisionCreator, a ServerRevisionCreator, a LocalRevisionCreator and a
 * RevisionCreator.Listener. get() delegates to provideDescription(), which resolves each provider
 * once per call, verifies that none returned null and passes them by position to the
 * RevisionManager constructor. Other factories in this package produce the pruner, creator and
 * server creator types.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class RevisionManagerFactory implements dagger.internal.Factory {
     private final CreateModule module;
     private final Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider;
     private final Provider<wp.wattpad.create.revision.RevisionPruner> deleterProvider;
     private final Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider;
     private final Provider<wp.wattpad.create.revision.ServerRevisionCreator> serverCreatorProvider;
     /**
      * Provides the LocalRevisionCreator. In provideDescription its local name is
      * stringRevisionCreator, which is also the label in its null-check message.
      */
     private final Provider<wp.wattpad.create.revision.LocalRevisionCreator> stringCreatorProvider;
     /**
      * Provides the Listener that becomes the manager's last constructor argument; a null value is
      * reported as "revisionAdapter".
      */
     private final Provider<wp.wattpad.create.revision.RevisionCreator.Listener> adapterProvider;

      @Override public Object get() {
    return provideDescription();
    }

public RevisionManagerFactory (CreateModule module,
      Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionPruner> deleterProvider, 
      Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider, 
      Provider<wp.wattpad.create.revision.ServerRevisionCreator> serverCreatorProvider, 
      Provider<wp.wattpad.create.revision.LocalRevisionCreator> stringCreatorProvider, 
      Provider<wp.wattpad.create.revision.RevisionCreator.Listener> adapterProvider) {
    this.module = module;
    this.fileHelperProvider = fileHelperProvider;
    this.deleterProvider = deleterProvider;
    this.creatorProvider = creatorProvider;
    this.serverCreatorProvider = serverCreatorProvider;
    this.stringCreatorProvider = stringCreatorProvider;
    this.adapterProvider = adapterProvider;
  }

    /**
     * Providers are queried in field order on every call and none is cached, so repeated get()
     * calls query all six again.
     */
    public wp.wattpad.create.revision.RevisionManager provideDescription() {
        wp.wattpad.create.revision.RevisionFileStore revisionFileHelper = fileHelperProvider.get();
        wp.wattpad.create.revision.RevisionPruner revisionDeleter = deleterProvider.get();
        wp.wattpad.create.revision.RevisionCreator revisionCreator = creatorProvider.get();
        wp.wattpad.create.revision.ServerRevisionCreator revisionServerCreator = serverCreatorProvider.get();
        wp.wattpad.create.revision.LocalRevisionCreator stringRevisionCreator = stringCreatorProvider.get();
        wp.wattpad.create.revision.RevisionCreator.Listener revisionAdapter = adapterProvider.get();
        // These checks run only after all six get() calls and fail on the first null in this
        // order. For example, a null pruner together with a null listener reports
        // "revisionDeleter".
        Intrinsics.checkParameterIsNotNull(revisionFileHelper, "revisionFileHelper");
        Intrinsics.checkParameterIsNotNull(revisionDeleter, "revisionDeleter");
        Intrinsics.checkParameterIsNotNull(revisionCreator, "revisionCreator");
        Intrinsics.checkParameterIsNotNull(revisionServerCreator, "revisionServerCreator");
        Intrinsics.checkParameterIsNotNull(stringRevisionCreator, "stringRevisionCreator");
        Intrinsics.checkParameterIsNotNull(revisionAdapter, "revisionAdapter");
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
   * Only stores its arguments; construction is deferred to get().
   */
  public static RevisionManagerFactory create(CreateModule module, Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider, Provider<wp.wattpad.create.revision.RevisionPruner> deleterProvider, Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider, Provider<wp.wattpad.create.revision.ServerRevisionCreator> serverCreatorProvider, Provider<wp.wattpad.create.revision.LocalRevisionCreator> stringCreatorProvider, Provider<wp.wattpad.create.revision.RevisionCreator.Listener> adapterProvider) {
    return new RevisionManagerFactory (module, fileHelperProvider, deleterProvider, creatorProvider, serverCreatorProvider, stringCreatorProvider, adapterProvider);
  }
}
