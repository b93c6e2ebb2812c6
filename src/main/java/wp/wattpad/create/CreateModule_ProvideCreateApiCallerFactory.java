/*
 * Supplies PublishingApiClient instances to the dependency graph through Dagger's Factory
 * interface. The constructor stores one provider per dependency. get() resolves all seven, checks
 * each for null under its parameter name, and passes them to a new client. The static create()
 * builds the factory itself, not a client.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import javax.inject.Provider;

import wp.wattpad.create.publishing.PublishingApiClient;
import wp.wattpad.util.LanguageManager;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.FileResponseConverter;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Provides a PublishingApiClient built from seven dependencies. Every get() constructs a new instance,
 * and nothing in this class caches it.
 */
public final class CreateModule_ProvideCreateApiCallerFactory implements dagger.internal.Factory<PublishingApiClient> {
	
	private final CreateModule module;
	/**
	 * Each provider is queried once per get(); whether it hands back a shared or a new object
	 * depends on that provider's own binding.
	 */
	private final Provider<Context> contextProvider;
	private final Provider<ConnectionUtils> connectionUtilsProvider;
	private final Provider<AccountManager> accountManagerProvider;
	private final Provider<LoginUtils> loginUtilsProvider;
	private final Provider<FileUtils> fileUtilsProvider;
	private final Provider<FileResponseConverter.Factory> fileConverterFactoryProvider;
	private final Provider<LanguageManager> languageManagerProvider;
	
	public CreateModule_ProvideCreateApiCallerFactory(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<AccountManager> accountManagerProvider,
			Provider<LoginUtils> loginUtilsProvider, Provider<FileUtils> fileUtilsProvider,
			Provider<FileResponseConverter.Factory> fileConverterFactoryProvider,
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
	public PublishingApiClient get() {
		CreateModule module = this.module;
		// All seven providers are resolved before any null check runs, so a failing check happens
		// only after every dependency has already been obtained.
		Context context = contextProvider.get();
		ConnectionUtils connectionUtils = connectionUtilsProvider.get();
		AccountManager accountManager = accountManagerProvider.get();
		LoginUtils loginUtils = loginUtilsProvider.get();
		FileUtils fileUtils = fileUtilsProvider.get();
		FileResponseConverter.Factory fileConverterFactory = fileConverterFactoryProvider.get();
		LanguageManager languageManager = languageManagerProvider.get();
		
		// Checks run in constructor-argument order and the first null throws, naming that
		// parameter; for example, a null LoginUtils fails as "loginUtils" even if later values are
		// also null.
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(connectionUtils, "connectionUtils");
		Intrinsics.checkParameterIsNotNull(accountManager, "accountManager");
		Intrinsics.checkParameterIsNotNull(loginUtils, "loginUtils");
		Intrinsics.checkParameterIsNotNull(fileUtils, "fileUtils");
		Intrinsics.checkParameterIsNotNull(fileConverterFactory, "fileConverterFactory");
		Intrinsics.checkParameterIsNotNull(languageManager, "languageManager");
		
		// checkNotNull passes the new client straight through; its message applies only to a null
		// value, which a constructor call cannot produce.
		return
				dagger.internal.Preconditions.checkNotNull
						(new PublishingApiClient(context, connectionUtils, accountManager, loginUtils, fileUtils, fileConverterFactory, languageManager),
								"Cannot return null from a non-@Nullable @Provides method");
	}
	
	/**
	 * Static entry point that wires the module and providers into a factory without resolving any
	 * of them, so nothing is constructed until get() is called.
	 */
	public static CreateModule_ProvideCreateApiCallerFactory create(CreateModule module, Provider<Context> contextProvider,
			Provider<ConnectionUtils> connectionUtilsProvider, Provider<AccountManager> accountManagerProvider,
			Provider<LoginUtils> loginUtilsProvider, Provider<FileUtils> fileUtilsProvider,
			Provider<FileResponseConverter.Factory> fileConverterFactoryProvider,
			Provider<LanguageManager> languageManagerProvider) {
		return
				new CreateModule_ProvideCreateApiCallerFactory(module, contextProvider, connectionUtilsProvider, accountManagerProvider, loginUtilsProvider, fileUtilsProvider,
						fileConverterFactoryProvider, languageManagerProvider);
	}
}
