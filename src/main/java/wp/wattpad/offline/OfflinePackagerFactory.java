package wp.wattpad.offline;

import javax.inject.Provider;

import android.content.Context;

import java.io.File;

import wp.wattpad.util.FileUtils;

/**
 * Provides the local response caller used for offline packages.
 */
public final class OfflinePackagerFactory implements dagger.internal.Factory {

    private final OfflineModule module;
    private final Provider<Context> contextProvider;
    private final Provider<FileUtils> fileUtilsProvider;

    /**
     * Initializes the factory.
     *
     * @param module is where dependencies are initialized for our app.
     * @param contextProvider Provides the context whose files directory holds the responses.
     * @param fileUtilsProvider Provides the file helper.
     */
    public OfflinePackagerFactory(OfflineModule module, Provider<Context> contextProvider, Provider<FileUtils> fileUtilsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.fileUtilsProvider = fileUtilsProvider;
    }

    /**
     * get() delegates, so the untyped factory and the typed provide method return the same kind of
     * object.
     */
    @Override
    public Object get() {
        return provideOfflinePackager();
    }

    /**
     * Provides the local response caller.
     * @return A local response caller that can be used.
     */
    public wp.wattpad.offline.api.unpacker.LocalResponseCaller provideOfflinePackager() {
        OfflineModule module = this.module;
        Context context = contextProvider.get();
        FileUtils fileUtils = fileUtilsProvider.get();

        // A new LocalResponseCaller is built on every call. The null check cannot fail on a
        // freshly constructed object.
        return dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.offline.api.unpacker.LocalResponseCaller(fileUtils, new File(context.getFilesDir(), "offline_responses")),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates an OfflinePackagerFactory.
     * @param module Wrapper for knowing what to use in an offline packager.
     * @param contextProvider Provides the context whose files directory holds the responses.
     * @param fileUtilsProvider Provides the file helper.
     * @return An OfflinePackagerFactory that is created from the inputs.
     */

    public static OfflinePackagerFactory create(OfflineModule module,  Provider<Context> contextProvider, Provider<FileUtils> fileUtilsProvider) {
        return new OfflinePackagerFactory(module, contextProvider, fileUtilsProvider);
    }
}
