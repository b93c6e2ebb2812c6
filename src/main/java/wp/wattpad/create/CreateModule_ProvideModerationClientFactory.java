/*
 * Supplies ModerationApi instances by delegating to CreateModule.provideModerationClient with a
 * ConnectionUtils and a ClassificationParser. get() resolves both providers and forwards their
 * values to the static create().
 */
package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.create.moderation.data.ModerationApi;
import wp.wattpad.create.moderation.data.ClassificationParser;
import wp.wattpad.util.network.connection.ConnectionUtils;

public final class CreateModule_ProvideModerationClientFactory implements dagger.internal.Factory<ModerationApi> {
	private CreateModule module;
	private Provider<ConnectionUtils> connectionUtilsProvider;
	private Provider<ClassificationParser> moderationProvider;
	
	public CreateModule_ProvideModerationClientFactory(CreateModule module, Provider<ConnectionUtils> connectionUtilsProvider, Provider<ClassificationParser> moderationProvider) {
		this.module = module;
		this.connectionUtilsProvider = connectionUtilsProvider;
		this.moderationProvider = moderationProvider;
	}
	
	@Override
	public ModerationApi get() {
		// The connection utilities are resolved before the parser.
		return create(module, connectionUtilsProvider.get(), moderationProvider.get());
	}
	
	/**
	 * Only the module's result is checked here. The arguments go to provideModerationClient as
	 * given, and a null return throws with the message below.
	 */
	public static ModerationApi create(CreateModule module, ConnectionUtils connectionUtils, ClassificationParser moderation) {
		return dagger.internal.Preconditions.checkNotNull(module.provideModerationClient(connectionUtils, moderation),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
