/*
 * Supplies RevisionTextLoader instances to the dependency graph through Dagger's Factory
 * interface. The same RevisionManager type also backs the RevisionSaver factory in this package.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.publishing.RevisionTextLoader;
import wp.wattpad.create.revision.RevisionManager;

/**
 * Provides a RevisionTextLoader around a RevisionManager. Each get() asks the provider again and
 * wraps the result in a new RevisionTextLoader.
 */
public final class CreateModule_ProvideRevisionHistoryFactory implements dagger.internal.Factory<RevisionTextLoader> {
	
	private final CreateModule module;
	private final Provider<RevisionManager> revisionManagerProvider;
	
	public CreateModule_ProvideRevisionHistoryFactory(CreateModule module, Provider<RevisionManager> revisionManagerProvider) {
		this.module = module;
		this.revisionManagerProvider = revisionManagerProvider;
	}
	
	@Override
	public RevisionTextLoader get() {
		CreateModule module = this.module;
		RevisionManager revisionManager = revisionManagerProvider.get();
		
		// A null manager throws under the name "revisionManager", so no loader is built around it.
		Intrinsics.checkParameterIsNotNull(revisionManager, "revisionManager");
		
		// checkNotNull returns the new loader as is; its message applies only to a null value.
		return dagger.internal.Preconditions.checkNotNull(new RevisionTextLoader(revisionManager),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	/**
	 * Stores the module and provider; nothing is resolved until get().
	 */
	public static CreateModule_ProvideRevisionHistoryFactory create(CreateModule module, Provider<RevisionManager> revisionManagerProvider) {
		return new CreateModule_ProvideRevisionHistoryFactory(module, revisionManagerProvider);
	}
}
