/*
 * Supplies RevisionSaver instances through Dagger's Factory interface. get() takes a
 * RevisionManager from its provider, rejects null, and returns a new saver around it. create()
 * just builds the factory.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.publishing.RevisionSaver;
import wp.wattpad.create.revision.RevisionManager;

/**
 * Wraps the RevisionManager from its provider in a new RevisionSaver on every get().
 */
public final class CreateModule_ProvidePartRevisionManagerFactory implements dagger.internal.Factory<RevisionSaver> {
	
	private final CreateModule module;
	private final Provider<RevisionManager> revisionManagerProvider;
	
	public CreateModule_ProvidePartRevisionManagerFactory(CreateModule module, Provider<RevisionManager> revisionManagerProvider) {
		this.module = module;
		this.revisionManagerProvider = revisionManagerProvider;
	}
	
	@Override
	public RevisionSaver get() {
		CreateModule module = this.module;
		// The provider is asked on every get(), so each saver receives whatever the provider
		// yields at that call.
		RevisionManager revisionManager = revisionManagerProvider.get();
		
		// A null manager fails here under the name "revisionManager", before any saver exists.
		Intrinsics.checkParameterIsNotNull(revisionManager, "revisionManager");
		
		return dagger.internal.Preconditions.checkNotNull(new RevisionSaver(revisionManager),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	/**
	 * Stores the module and provider without calling the provider.
	 */
	public static CreateModule_ProvidePartRevisionManagerFactory create(CreateModule module, Provider<RevisionManager> revisionManagerProvider) {
		return new CreateModule_ProvidePartRevisionManagerFactory(module, revisionManagerProvider);
	}
}
