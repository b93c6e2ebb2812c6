/*
 * Supplies MyWorksCoverStore instances to the dependency graph as a Dagger factory. get() asks the
 * Context provider for a value, rejects null, then returns a new MyWorksCoverStore. The static
 * create() only wraps the given module and provider in a factory.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import javax.inject.Provider;

import wp.wattpad.create.publishing.MyWorksCoverStore;

/**
 * Provides a MyWorksCoverStore built from the Context alone. A new one is created per get().
 */
public final class CreateModule_ProvideCoverLoaderFactory implements dagger.internal.Factory<MyWorksCoverStore> {
	
	private final CreateModule module;
	private final Provider<Context> contextProvider;
	
	public CreateModule_ProvideCoverLoaderFactory(CreateModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}
	
	@Override
	public MyWorksCoverStore get() {
		CreateModule module = this.module;
		Context context = contextProvider.get();
		
		// Fails under the name "context" if the provider returns null, so no store is built in
		// that case.
		Intrinsics.checkParameterIsNotNull(context, "context");
		
		return dagger.internal.Preconditions.checkNotNull(new MyWorksCoverStore(), "Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideCoverLoaderFactory create(CreateModule module, Provider<Context> contextProvider) {
		return new CreateModule_ProvideCoverLoaderFactory(module, contextProvider);
	}
}
