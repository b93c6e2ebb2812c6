package wp.wattpad.create;

import android.content.Context;

import javax.inject.Provider;

import wp.wattpad.create.publishing.CreateApiCaller;
import wp.wattpad.util.LanguageManager;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.converter.FileConverterFactory;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Provides a CreateApiCaller built from seven dependencies. Every get() constructs a new instance,
 * and nothing in this class caches it.
 */
public final class CreateModule_ProvideCreateApiCallerFactory implements dagger.internal.Factory<CreateApiCaller> {
	
	private final CreateModule module;
	private final Provider<Context> contextProvider;
	private final Provider<ConnectionUtils> connectionUtilsProvider;
	private final Provider<AccountManager> accountManagerProvider;
	private final Provider<LoginUtils> loginUtilsProvider;
	private final Provider<FileUtils> fileUtilsProvider;
	private final Provider<FileConverterFactory> fileConverterFactoryProvider;
	private final Provider<LanguageManager> languageManagerProvider;
	
	/**
	 * Only stores the providers. None of them is called or checked here, so a null provider fails
	 * with NullPointerException at the first get(), not at construction.
	 */
	public CreateModule_ProvideCreateApiCallerFactory(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<AccountManager> accountManagerProvider,
			Provider<LoginUtils> loginUtilsProvider, Provider<FileUtils> fileUtilsProvider,
			Provider<FileConverterFactory> fileConverterFactoryProvider,
			Provider<LanguageManager> languageManagerProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.connectionUtilsProvider = connectionUtilsProvider;
		this.accountManagerProvider = accountManagerProvider;
		this.loginUtilsProvider = loginUtilsProvider;
		this.fileUtilsProvider = fileUtilsProvider;
		this.fileConverterFactoryProvider = fileConverterFactoryProvider;
		this.languageManagerProvider = languageManagerProvider;
	}
	
	@Override
	public CreateApiCaller get() {
		CreateModule module = this.module;
		// All seven dependencies are resolved, in this order, before any of the calls below runs
		// on them.
		Context context = contextProvider.get();
		ConnectionUtils connectionUtils = connectionUtilsProvider.get();
		AccountManager accountManager = accountManagerProvider.get();
		LoginUtils loginUtils = loginUtilsProvider.get();
		FileUtils fileUtils = fileUtilsProvider.get();
		FileConverterFactory fileConverterFactory = fileConverterFactoryProvider.get();
		LanguageManager languageManager = languageManagerProvider.get();
		
		b.e.b.fable.b(context, "context");
		b.e.b.fable.b(connectionUtils, "connectionUtils");
		b.e.b.fable.b(accountManager, "accountManager");
		b.e.b.fable.b(loginUtils, "loginUtils");
		b.e.b.fable.b(fileUtils, "fileUtils");
		b.e.b.fable.b(fileConverterFactory, "fileConverterFactory");
		b.e.b.fable.b(languageManager, "languageManager");
		
		// checkNotNull throws NullPointerException with this message when given null, so get()
		// never hands back null.
		return
				dagger.internal.Preconditions.checkNotNull
						(new CreateApiCaller(context, connectionUtils, accountManager, loginUtils, fileUtils, fileConverterFactory, languageManager),
								"Cannot return null from a non-@Nullable @Provides method");
	}
	
	/**
	 * Static entry point over the same providers. Like the constructor, it calls none of them.
	 */
	public static CreateModule_ProvideCreateApiCallerFactory create(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<AccountManager> accountManagerProvider,
			Provider<LoginUtils> loginUtilsProvider, Provider<FileUtils> fileUtilsProvider,
			Provider<FileConverterFactory> fileConverterFactoryProvider,
			Provider<LanguageManager> languageManagerProvider) {
		return
				new CreateModule_ProvideCreateApiCallerFactory(module, contextProvider, connectionUtilsProvider, accountManagerProvider, loginUtilsProvider, fileUtilsProvider,
						fileConverterFactoryProvider, languageManagerProvider);
	}
}
