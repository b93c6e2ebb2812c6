/*
 * Supplies RevisionCollapser instances as a Dagger factory. get() resolves the checkpoint settings
 * and a Clock, null-checks them in that order, and constructs a new collapser from the pair. The
 * static create() builds only the factory.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.revision.RevisionCollapser;
import wp.wattpad.create.revision.CheckpointSettings;
import wp.wattpad.util.Clock;

/**
 * Provides a RevisionCollapser from CheckpointSettings and a Clock. The settings come from the
 * provider stored as revisionStoreProvider.
 */
public final class CreateModule_ProvideRevisionCollapserFactory implements dagger.internal.Factory<RevisionCollapser> {
	
	private final CreateModule module;
	private final Provider<CheckpointSettings> revisionStoreProvider;
	private final Provider<Clock> clockProvider;
	
	public CreateModule_ProvideRevisionCollapserFactory(CreateModule module, Provider<CheckpointSettings> revisionStoreProvider,
			Provider<Clock> clockProvider) {
		this.module = module;
		this.revisionStoreProvider = revisionStoreProvider;
		this.clockProvider = clockProvider;
	}
	
	@Override
	public RevisionCollapser get() {
		CreateModule module = this.module;
		CheckpointSettings revisionSettings = revisionStoreProvider.get();
		// The clock is resolved even when the settings are null, because both providers are
		// queried before the checks run.
		Clock clock = clockProvider.get();
		
		// The failure message names "featureFlags", not the local variable, so a null settings
		// value is reported under that name.
		Intrinsics.checkParameterIsNotNull(revisionSettings, "featureFlags");
		Intrinsics.checkParameterIsNotNull(clock, "clock");
		
		return dagger.internal.Preconditions.checkNotNull(new RevisionCollapser(revisionSettings, clock),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideRevisionCollapserFactory create(CreateModule module, Provider<CheckpointSettings> revisionStoreProvider,
			Provider<Clock> clockProvider) {
		// No provider is called here.
		return new CreateModule_ProvideRevisionCollapserFactory(module, revisionStoreProvider, clockProvider);
	}
}
