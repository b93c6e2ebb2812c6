package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.publishing.PartRevisionManager;
import wp.wattpad.create.revision.RevisionManager;

/**
 * Wraps the RevisionManager from its provider in a new PartRevisionManager on every get().
 */
public final class CreateModule_ProvidePartRevisionManagerFactory implements dagger.internal.Factory<PartRevisionManager> {
	
	private final CreateModule module;
	private final Provider<RevisionManager> revisionManagerProvider;
	
	/**
	 * Keeps the provider unresolved. revisionManagerProvider.get() runs once per call to get().
	 */
	public CreateModule_ProvidePartRevisionManagerFactory(CreateModule module, Provider<RevisionManager> revisionManagerProvider) {
		this.module = module;
		this.revisionManagerProvider = revisionManagerProvider;
	}
	
	@Override
	public PartRevisionManager get() {
		CreateModule module = this.module;
		RevisionManager revisionManager = revisionManagerProvider.get();
		
		Intrinsics.checkParameterIsNotNull(revisionManager, "revisionManager");
		
		return dagger.internal.Preconditions.checkNotNull(new PartRevisionManager(revisionManager),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvidePartRevisionManagerFactory create(CreateModule module, Provider<RevisionManager> revisionManagerProvider) {
		return new CreateModule_ProvidePartRevisionManagerFactory(module, revisionManagerProvider);
	}
}
