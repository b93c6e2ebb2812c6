package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.create.publishing.StorySyncManager;
import wp.wattpad.internal.services.stories.InternalBook;
import wp.wattpad.util.LoginUtils;

/**
 * Delegates to CreateModule.provideMyWorksManager, passing the InternalBook, StorySyncManager and
 * LoginUtils from its providers.
 */
public final class CreateModule_ProvideMyWorksManagerFactory implements dagger.internal.Factory<MyWorksManager> {
	private CreateModule module;
	private Provider<InternalBook> internalBookProvider;
	private Provider<StorySyncManager> storySyncManagerProvider;
	private Provider<LoginUtils> loginUtilsProvider;
	
	@Override
	public MyWorksManager get() {
		return create(module, internalBookProvider.get(), storySyncManagerProvider.get(), loginUtilsProvider.get());
	}
	
	/**
	 * Static route that needs no factory instance. A null from provideMyWorksManager raises
	 * NullPointerException.
	 */
	public static MyWorksManager create(CreateModule module, InternalBook internalBook, StorySyncManager storySyncManager, LoginUtils loginUtils) {
		return dagger.internal.Preconditions.checkNotNull(module.provideMyWorksManager(internalBook, storySyncManager, loginUtils),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
