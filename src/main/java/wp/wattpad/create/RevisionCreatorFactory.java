package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.util.FileUtils;

/**
 * Dagger factory that builds a RevisionCreator from five injected dependencies: file helper,
 * revision database adapter, FileUtils, Clock and a created-revision listener.
 */
public final class RevisionCreatorFactory implements dagger.internal.Factory {
     private final Module module;
     private final Provider<wp.wattpad.create.revision.FileHelper> fileHelperProvider;
     private final Provider<wp.wattpad.create.revision.RevisionDbAdapter> revisionDbAdapterProvider;
     private final Provider<FileUtils> fileUtilsProvider;
     private final Provider<wp.wattpad.util.Clock> clockProvider;
     private final Provider<wp.wattpad.create.revision.RevisionCreator.RevisionCreatedListener> revisionCreatedListenerProvider;

      /**
       * No caching happens here. Every get() runs provideArticle again and returns a new
       * RevisionCreator.
       */
      @Override public Object get() {
    return provideArticle();
  }

public RevisionCreatorFactory (Module module,
      Provider<wp.wattpad.create.revision.FileHelper> fileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDbAdapter> revisionDbAdapterProvider, 
      Provider<FileUtils> fileUtilsProvider, 
      Provider<wp.wattpad.util.Clock> clockProvider, 
      Provider<wp.wattpad.create.revision.RevisionCreator.RevisionCreatedListener> revisionCreatedListenerProvider) {
    this.module = module;
    this.fileHelperProvider = fileHelperProvider;
    this.revisionDbAdapterProvider = revisionDbAdapterProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.clockProvider = clockProvider;
    this.revisionCreatedListenerProvider = revisionCreatedListenerProvider;
  }

    /**
     * All five dependencies are fetched before anything is constructed, in field order. If a
     * provider throws, the later providers are not called and no RevisionCreator is built.
     */
    public wp.wattpad.create.revision.RevisionCreator provideArticle() {
    wp.wattpad.create.revision.FileHelper fileHelper = fileHelperProvider.get();
    wp.wattpad.create.revision.RevisionDbAdapter revisionDbAdapter = revisionDbAdapterProvider.get();
    FileUtils fileUtils = fileUtilsProvider.get();
    wp.wattpad.util.Clock clock = clockProvider.get();
    wp.wattpad.create.revision.RevisionCreator.RevisionCreatedListener revisionCreatedListener = revisionCreatedListenerProvider.get();
    b.e.b.fable.b(fileHelper, "fileHelper");
    b.e.b.fable.b(revisionDbAdapter, "revisionDbAdapter");
    b.e.b.fable.b(fileUtils, "fileUtils");
    b.e.b.fable.b(clock, "clock");
    b.e.b.fable.b(revisionCreatedListener, "revisionCreatedListener");
    // The message is the standard Dagger text for a @Provides method that yields null.
    return dagger.internal.Preconditions.checkNotNull(
        new wp.wattpad.create.revision.RevisionCreator(fileHelper, revisionDbAdapter, fileUtils, clock, revisionCreatedListener), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, taking the providers in the same order.
   */
  public static RevisionCreatorFactory create(Module module,
      Provider<wp.wattpad.create.revision.FileHelper> fileHelperProvider, 
      Provider<wp.wattpad.create.revision.RevisionDbAdapter> revisionDbAdapterProvider, 
      Provider<FileUtils> fileUtilsProvider, 
      Provider<wp.wattpad.util.Clock> clockProvider, 
      Provider<wp.wattpad.create.revision.RevisionCreator.RevisionCreatedListener> revisionCreatedListenerProvider) {
    return new RevisionCreatorFactory (module, fileHelperProvider, revisionDbAdapterProvider, fileUtilsProvider, clockProvider, revisionCreatedListenerProvider);
  }
}
