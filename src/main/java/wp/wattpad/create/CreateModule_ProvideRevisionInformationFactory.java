/*
 * Supplies LocalRevisionCreator instances through Dagger's Factory interface. It combines a
 * RevisionFileStore, a RevisionCreator and FileUtils: get() resolves all three, null-checks them
 * in that order, and constructs the creator from them. The static create() returns a factory, not
 * a LocalRevisionCreator.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.revision.RevisionCreator;
import wp.wattpad.create.revision.RevisionFileStore;
import wp.wattpad.create.revision.LocalRevisionCreator;
import wp.wattpad.util.FileUtils;

/**
 * Provides a LocalRevisionCreator. Each get() builds a new one from whatever the three providers
 * return at that moment.
 */
public final class CreateModule_ProvideRevisionInformationFactory implements dagger.internal.Factory<LocalRevisionCreator> {
	
	private final CreateModule module;
	private final Provider<RevisionFileStore> fileHelperProvider;
	/**
	 * Supplies the RevisionCreator passed second to the constructor; a null one is reported as
	 * "revisionCreator".
	 */
	private final Provider<RevisionCreator> revisionCreatorProvider;
	private final Provider<FileUtils> fileUtilsProvider;
	
	public CreateModule_ProvideRevisionInformationFactory(CreateModule module, Provider<RevisionFileStore> fileHelperProvider,
			Provider<RevisionCreator> revisionCreatorProvider, Provider<FileUtils> fileUtilsProvider) {
		this.module = module;
		this.fileHelperProvider = fileHelperProvider;
		this.revisionCreatorProvider = revisionCreatorProvider;
		this.fileUtilsProvider = fileUtilsProvider;
	}
	
	@Override
	public LocalRevisionCreator get() {
		CreateModule module = this.module;
		// Every provider is queried before any check, so the file utilities are still obtained
		// when the file store comes back null.
		RevisionFileStore fileHelper = fileHelperProvider.get();
		RevisionCreator revisionCreator = revisionCreatorProvider.get();
		FileUtils fileUtils = fileUtilsProvider.get();
		
		Intrinsics.checkParameterIsNotNull(fileHelper, "fileHelper");
		Intrinsics.checkParameterIsNotNull(revisionCreator, "revisionCreator");
		Intrinsics.checkParameterIsNotNull(fileUtils, "fileUtils");
		
		// Argument order follows the checks: file store, revision creator, file utilities.
		return dagger.internal.Preconditions.checkNotNull(new LocalRevisionCreator(fileHelper, revisionCreator, fileUtils),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideRevisionInformationFactory create(CreateModule module, Provider<RevisionFileStore> fileHelperProvider,
			Provider<RevisionCreator> revisionCreatorProvider, Provider<FileUtils> fileUtilsProvider) {
		// Keeps the providers unresolved until get().
		return new CreateModule_ProvideRevisionInformationFactory(module, fileHelperProvider, revisionCreatorProvider, fileUtilsProvider);
	}
}
