/*
 * Supplies the RevisionCreator.Listener binding, backed by a RevisionHistoryStore, through
 * Dagger's Factory interface. get() resolves a pruner, a collapser and a revision database from
 * their providers, null-checks them in that order, and returns a new store as the listener.
 * create() only builds the factory.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.revision.RevisionCollapser;
import wp.wattpad.create.revision.RevisionCreator;
import wp.wattpad.create.revision.RevisionDatabase;
import wp.wattpad.create.revision.RevisionPruner;
import wp.wattpad.create.revision.RevisionHistoryStore;

/**
 * Binds the RevisionCreator.Listener interface to a RevisionHistoryStore built from a deleter, a
 * collapser and the revision database adapter. Callers see only the interface type.
 */
public final class CreateModule_ProvideRevisionHistoryContractFactory implements dagger.internal.Factory<RevisionCreator.Listener> {
	
	private final CreateModule module;
	private final Provider<RevisionPruner> revisionDeleterProvider;
	/**
	 * Provides the RevisionCollapser passed second to the store; this package's collapser factory
	 * builds that type from checkpoint settings and a clock.
	 */
	private final Provider<RevisionCollapser> revisionCollapserProvider;
	private final Provider<RevisionDatabase> revisionDbAdapterProvider;
	
	public CreateModule_ProvideRevisionHistoryContractFactory(CreateModule module, Provider<RevisionPruner> revisionDeleterProvider,
			Provider<RevisionCollapser> revisionCollapserProvider,
			Provider<RevisionDatabase> revisionDbAdapterProvider) {
		this.module = module;
		this.revisionDeleterProvider = revisionDeleterProvider;
		this.revisionCollapserProvider = revisionCollapserProvider;
		this.revisionDbAdapterProvider = revisionDbAdapterProvider;
	}
	
	@Override
	public RevisionCreator.Listener get() {
		CreateModule module = this.module;
		// All three providers are resolved before any check, so each dependency is obtained even
		// if an earlier one turns out to be null.
		RevisionPruner revisionDeleter = revisionDeleterProvider.get();
		RevisionCollapser revisionCollapser = revisionCollapserProvider.get();
		RevisionDatabase revisionDbAdapter = revisionDbAdapterProvider.get();
		
		// Checks run pruner, collapser, database; the first null throws and names its parameter,
		// for example "revisionDbAdapter" for a null database.
		Intrinsics.checkParameterIsNotNull(revisionDeleter, "revisionDeleter");
		Intrinsics.checkParameterIsNotNull(revisionCollapser, "revisionCollapser");
		Intrinsics.checkParameterIsNotNull(revisionDbAdapter, "revisionDbAdapter");
		
		// The cast makes the value passed to checkNotNull, and so its result, a
		// RevisionCreator.Listener, matching get()'s return type. A null would raise
		// NullPointerException with this message.
		return dagger.internal.Preconditions.checkNotNull
				((RevisionCreator.Listener) new RevisionHistoryStore(revisionDeleter, revisionCollapser, revisionDbAdapter),
						"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideRevisionHistoryContractFactory create(CreateModule module, Provider<RevisionPruner> revisionDeleterProvider,
			Provider<RevisionCollapser> revisionCollapserProvider,
			Provider<RevisionDatabase> revisionDbAdapterProvider) {
		// Wires the providers without resolving them; construction waits for get().
		return new CreateModule_ProvideRevisionHistoryContractFactory(module, revisionDeleterProvider, revisionCollapserProvider, revisionDbAdapterProvider);
	}
}
