/*
 * Builds a ServerRevisionCreator for Dagger from a RevisionFileStore, a RevisionCreator, a
 * PartCache, ConnectionUtils and a FileResponseConverter.Factory. get() delegates to
 * provideFiction(), which fetches one value from each provider, throws on the first null in
 * declaration order and passes all five to the constructor by position. Each get() makes a fresh
 * ServerRevisionCreator, and whether its parts are shared rests with the bindings behind the
 * providers.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class RevisionServerCreatorFactory implements dagger.internal.Factory {
     private final CreateModule module;
     private final Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider;
     /**
      * RevisionManagerFactory injects this same RevisionCreator type separately, so unless that
      * binding is scoped the two consumers get distinct creators.
      */
     private final Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider;
     /**
      * Supplies the PartCache. provideFiction calls it myPartService and uses that name as the
      * label in its null-check message.
      */
     private final Provider<wp.wattpad.internal.storage.parts.PartCache> partServiceProvider;
     private final Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider;
     private final Provider<wp.wattpad.util.FileResponseConverter.Factory> converterFactoryProvider;

      @Override public Object get() {
    return provideFiction();
  }

public RevisionServerCreatorFactory (CreateModule module, Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider, Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider, Provider<wp.wattpad.internal.storage.parts.PartCache> partServiceProvider, Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider, Provider<wp.wattpad.util.FileResponseConverter.Factory> converterFactoryProvider) {
    this.module = module;
    this.fileHelperProvider = fileHelperProvider;
    this.creatorProvider = creatorProvider;
    this.partServiceProvider = partServiceProvider;
    this.connectionUtilsProvider = connectionUtilsProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

    /**
     * For example, if ConnectionUtils resolves to null, the file store, creator, part cache and
     * converter factory providers have all run before the check labelled "connectionUtils" fails.
     */
    public wp.wattpad.create.revision.ServerRevisionCreator provideFiction() {
        wp.wattpad.create.revision.RevisionFileStore fileHelper = fileHelperProvider.get();
        wp.wattpad.create.revision.RevisionCreator revisionCreator = creatorProvider.get();
        wp.wattpad.internal.storage.parts.PartCache myPartService = partServiceProvider.get();
        wp.wattpad.util.network.connection.ConnectionUtils connectionUtils = connectionUtilsProvider.get();
        wp.wattpad.util.FileResponseConverter.Factory fileConverterFactory = converterFactoryProvider.get();
        Intrinsics.checkParameterIsNotNull(fileHelper, "fileHelper");
        Intrinsics.checkParameterIsNotNull(revisionCreator, "revisionCreator");
        Intrinsics.checkParameterIsNotNull(myPartService, "myPartService");
        Intrinsics.checkParameterIsNotNull(connectionUtils, "connectionUtils");
        Intrinsics.checkParameterIsNotNull(fileConverterFactory, "fileConverterFactory");
        return dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.create.revision.ServerRevisionCreator(
                        fileHelper,
                        revisionCreator,
                        myPartService,
                        connectionUtils,
                        fileConverterFactory),
                "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only records the module and the five providers; nothing is resolved until get().
   */
  public static RevisionServerCreatorFactory create(CreateModule module, Provider<wp.wattpad.create.revision.RevisionFileStore> fileHelperProvider, Provider<wp.wattpad.create.revision.RevisionCreator> creatorProvider, Provider<wp.wattpad.internal.storage.parts.PartCache> partServiceProvider, Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider, Provider<wp.wattpad.util.FileResponseConverter.Factory> converterFactoryProvider) {
    return new RevisionServerCreatorFactory (module, fileHelperProvider, creatorProvider, partServiceProvider, connectionUtilsProvider, converterFactoryProvider);
  }
}
