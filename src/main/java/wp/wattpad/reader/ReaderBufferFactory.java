/*
 * Lets the dependency graph obtain a reader paragraph buffer by asking the reader module, using
 * values drawn from three providers. get serves the generic Factory interface and delegates to
 * getReaderBuffer, while create is a static shortcut for the constructor.
 */
package wp.wattpad.reader;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.storage.StorageManager;

/**
 * Dagger factory that builds a ReaderParagraphBuffer from the module using a context, storage manager and
 * preference store.
 */
public final class ReaderBufferFactory
    implements Factory
{

    private final Provider<StorageManager> storageManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final ReaderModule module;

    /**
     * Provider arguments arrive in the order context, storage manager, preference store, and
     * create must use the same order.
     */
    public ReaderBufferFactory(ReaderModule readerModule, Provider<Context> provider, Provider<StorageManager> provider1, Provider<PreferenceStore> provider2)
    {
        module = readerModule;
        contextProvider = provider;
        storageManagerProvider = provider1;
        preferenceStoreProvider = provider2;
    }

    @Override
    public Object get()
    {
        return getReaderBuffer();
    }

    /**
     * Each call reads every provider again and calls provideReaderBuffer again. A null result
     * makes Preconditions.checkNotNull throw a NullPointerException with the message below.
     */
    public ReaderParagraphBuffer getReaderBuffer()
    {
        ReaderModule readerModule = module;
        Provider<Context> context = contextProvider;
        Provider<StorageManager> storageManager = storageManagerProvider;
        Provider<PreferenceStore> preferencestore = preferenceStoreProvider;
        return Preconditions.checkNotNull(readerModule.provideReaderBuffer(context.get(), storageManager.get(), preferencestore.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ReaderBufferFactory create(ReaderModule readerModule, Provider<Context> provider, Provider<StorageManager> provider1, Provider<PreferenceStore> provider2)
    {
        return new ReaderBufferFactory(readerModule, provider, provider1, provider2);
    }
}
