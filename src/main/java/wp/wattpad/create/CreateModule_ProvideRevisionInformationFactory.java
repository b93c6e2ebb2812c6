package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.create.revision.RevisionCreator;
import wp.wattpad.create.revision.RevisionFileHelper;
import wp.wattpad.create.revision.RevisionInformation;
import wp.wattpad.util.FileUtils;

/**
 * Provides a RevisionInformation. Each get() builds a new one from whatever the three providers
 * return at that moment.
 */
public final class CreateModule_ProvideRevisionInformationFactory implements dagger.internal.Factory<RevisionInformation> {
	
	private final CreateModule module;
	private final Provider<RevisionFileHelper> fileHelperProvider;
	private final Provider<RevisionCreator> revisionCreatorProvider;
	private final Provider<FileUtils> fileUtilsProvider;
	
	/**
	 * Stores the providers only, so resolution is deferred until get().
	 */
	public CreateModule_ProvideRevisionInformationFactory(CreateModule module, Provider<RevisionFileHelper> fileHelperProvider,
			Provider<RevisionCreator> revisionCreatorProvider, Provider<FileUtils> fileUtilsProvider) {
		this.module = module;
		this.fileHelperProvider = fileHelperProvider;
		this.revisionCreatorProvider = revisionCreatorProvider;
		this.fileUtilsProvider = fileUtilsProvider;
	}
	
	@Override
	public RevisionInformation get() {
		CreateModule module = this.module;
		// Resolved in constructor-argument order: fileHelper, then revisionCreator, then
		// fileUtils.
		RevisionFileHelper fileHelper = fileHelperProvider.get();
		RevisionCreator revisionCreator = revisionCreatorProvider.get();
		FileUtils fileUtils = fileUtilsProvider.get();
		
		b.e.b.fable.b(fileHelper, "fileHelper");
		b.e.b.fable.b(revisionCreator, "revisionCreator");
		b.e.b.fable.b(fileUtils, "fileUtils");
		
		// Throws NullPointerException with this message rather than return null.
		return dagger.internal.Preconditions.checkNotNull(new RevisionInformation(fileHelper, revisionCreator, fileUtils),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideRevisionInformationFactory create(CreateModule module, Provider<RevisionFileHelper> fileHelperProvider,
			Provider<RevisionCreator> revisionCreatorProvider, Provider<FileUtils> fileUtilsProvider) {
		return new CreateModule_ProvideRevisionInformationFactory(module, fileHelperProvider, revisionCreatorProvider, fileUtilsProvider);
	}
}
