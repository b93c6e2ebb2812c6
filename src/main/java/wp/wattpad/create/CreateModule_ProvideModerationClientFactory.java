package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.create.moderation.api.ModerationClient;
import wp.wattpad.create.moderation.api.ModerationService;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Delegates construction to CreateModule.provideModerationClient instead of building the client
 * itself.
 */
public final class CreateModule_ProvideModerationClientFactory implements dagger.internal.Factory<ModerationClient> {
	private CreateModule module;
	private Provider<ConnectionUtils> connectionUtilsProvider;
	private Provider<ModerationService> moderationProvider;
	
	@Override
	public ModerationClient get() {
		return create(module, connectionUtilsProvider.get(), moderationProvider.get());
	}
	
	/**
	 * Usable without a factory instance. A null from provideModerationClient becomes a
	 * NullPointerException.
	 */
	public static ModerationClient create(CreateModule module, ConnectionUtils connectionUtils, ModerationService moderation) {
		return dagger.internal.Preconditions.checkNotNull(module.provideModerationClient(connectionUtils, moderation),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
