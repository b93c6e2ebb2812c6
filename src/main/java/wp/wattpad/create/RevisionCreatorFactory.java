/*
 * Assembles a RevisionCreator for Dagger from five injected pieces: a RevisionFileStore, a
 * RevisionDatabase, FileUtils, a Clock and a RevisionCreator.Listener. get() delegates to
 * provideArticle(), which resolves every provider, rejects any null result and passes the values
 * to the constructor in declaration order. Each get() builds a fresh RevisionCreator; only the
 * providers decide whether its collaborators are shared.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.util.FileUtils;

public final class RevisionCreatorFactory implements dagger.internal.Factory {
     private final CreateModule module;
     private final Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider;
     private final Provider<wp.wattpad.create.revision.RevisionDatabase> revisionDbAdapterProvider;
     private final Provider<FileUtils> fileUtilsProvider;
     private final Provider<wp.wattpad.util.Clock> clockProvider;
     /**
      * RevisionManagerFactory also requests a Listener of this type, so both consumers receive one
      * object only if that binding is scoped.
      */
     private final Provider<wp.wattpad.create.revision.RevisionCreator.Listener> revisionCreatedListenerProvider;

      @Override public Object get() {
    return provideArticle();
  }

public RevisionCreatorFactory (CreateModule module,
      Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDatabase> revisionDbAdapterProvider, 
      Provider<FileUtils> fileUtilsProvider, 
      Provider<wp.wattpad.util.Clock> clockProvider, 
      Provider<wp.wattpad.create.revision.RevisionCreator.Listener> revisionCreatedListenerProvider) {
    this.module = module;
    this.fileHelperProvider = fileHelperProvider;
    this.revisionDbAdapterProvider = revisionDbAdapterProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.clockProvider = clockProvider;
    this.revisionCreatedListenerProvider = revisionCreatedListenerProvider;
  }

    /**
     * All five get() calls run before any check. With a null clock, the file store, database,
     * FileUtils and listener providers have already been called when the check on "clock" fails.
     */
    public wp.wattpad.create.revision.RevisionCreator provideArticle() {
    wp.wattpad.create.revision.RevisionFileStore fileHelper = fileHelperProvider.get();
    wp.wattpad.create.revision.RevisionDatabase revisionDbAdapter = revisionDbAdapterProvider.get();
    FileUtils fileUtils = fileUtilsProvider.get();
    wp.wattpad.util.Clock clock = clockProvider.get();
    wp.wattpad.create.revision.RevisionCreator.Listener revisionCreatedListener = revisionCreatedListenerProvider.get();
    Intrinsics.checkParameterIsNotNull(fileHelper, "fileHelper");
    Intrinsics.checkParameterIsNotNull(revisionDbAdapter, "revisionDbAdapter");
    Intrinsics.checkParameterIsNotNull(fileUtils, "fileUtils");
    Intrinsics.checkParameterIsNotNull(clock, "clock");
    Intrinsics.checkParameterIsNotNull(revisionCreatedListener, "revisionCreatedListener");
    // Arguments follow the field order, and the result is wrapped in the non-null guard that
    // Dagger requires of provides results.
    return dagger.internal.Preconditions.checkNotNull(
        new wp.wattpad.create.revision.RevisionCreator(fileHelper, revisionDbAdapter, fileUtils, clock, revisionCreatedListener), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the six arguments; no provider is touched until get().
   */
  public static RevisionCreatorFactory create(CreateModule module,
      Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDatabase> revisionDbAdapterProvider, 
      Provider<FileUtils> fileUtilsProvider, 
      Provider<wp.wattpad.util.Clock> clockProvider, 
      Provider<wp.wattpad.create.revision.RevisionCreator.Listener> revisionCreatedListenerProvider) {
    return new RevisionCreatorFactory (module, fileHelperProvider, revisionDbAdapterProvider, fileUtilsProvider, clockProvider, revisionCreatedListenerProvider);
  }
}
