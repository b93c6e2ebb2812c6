/*
 * Supplies the MyStoryFetcher binding through Dagger's Factory interface. get() resolves three
 * providers and forwards their values to the static create(), where the module builds the fetcher
 * and a null result is rejected.
 */
package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.create.publishing.MyStoryFetcher;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.services.stories.MyStoryService;
import wp.wattpad.util.LoginUtils;

/**
 * Delegates to CreateModule.provideMyWorksManager, passing the MyStoryService, MyWorksManager and
 * LoginUtils from its providers.
 */
public final class CreateModule_ProvideMyWorksManagerFactory implements dagger.internal.Factory<MyStoryFetcher> {
	private CreateModule module;
	private Provider<MyStoryService> internalBookProvider;
	/**
	 * Yields the MyWorksManager passed second to the module; another factory in this package
	 * builds values of that type.
	 */
	private Provider<MyWorksManager> storySyncManagerProvider;
	private Provider<LoginUtils> loginUtilsProvider;
	
	public CreateModule_ProvideMyWorksManagerFactory(CreateModule module, Provider<MyStoryService> internalBookProvider, Provider<MyWorksManager> storySyncManagerProvider,
			Provider<LoginUtils> loginUtilsProvider) {
		this.module = module;
		this.internalBookProvider = internalBookProvider;
		this.storySyncManagerProvider = storySyncManagerProvider;
		this.loginUtilsProvider = loginUtilsProvider;
	}
	
	@Override
	public MyStoryFetcher get() {
		return create(module, internalBookProvider.get(), storySyncManagerProvider.get(), loginUtilsProvider.get());
	}
	
	/**
	 * Returns the fetcher, not a factory, so callers can use it directly to build one from values
	 * they already hold.
	 */
	public static MyStoryFetcher create(CreateModule module, MyStoryService internalBook, MyWorksManager storySyncManager, LoginUtils loginUtils) {
		return dagger.internal.Preconditions.checkNotNull(module.provideMyWorksManager(internalBook, storySyncManager, loginUtils),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
