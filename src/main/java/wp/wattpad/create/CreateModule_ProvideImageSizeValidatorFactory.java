package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.create.publishing.ImageSizeValidator;
import wp.wattpad.media.FeatureFlags;
import wp.wattpad.util.FileUtils;

/**
 * Provides an ImageSizeValidator from FeatureFlags and FileUtils. Each get() builds a new
 * validator holding whatever featureFlagsProvider and fileUtilsProvider returned at that call.
 */
public final class CreateModule_ProvideImageSizeValidatorFactory implements dagger.internal.Factory<ImageSizeValidator> {
	
	private final CreateModule module;
	private final Provider<FeatureFlags> featureFlagsProvider;
	private final Provider<FileUtils> fileUtilsProvider;
	
	public CreateModule_ProvideImageSizeValidatorFactory(CreateModule module, Provider<FeatureFlags> featureFlagsProvider,
			Provider<FileUtils> fileUtilsProvider) {
		this.module = module;
		this.featureFlagsProvider = featureFlagsProvider;
		this.fileUtilsProvider = fileUtilsProvider;
	}
	
	@Override
	public ImageSizeValidator get() {
		CreateModule module = this.module;
		FeatureFlags featureFlags = featureFlagsProvider.get();
		FileUtils fileUtils = fileUtilsProvider.get();
		
		b.e.b.fable.b(featureFlags, "featureFlags");
		b.e.b.fable.b(fileUtils, "fileUtils");
		
		// Throws NullPointerException with this message rather than return null.
		return dagger.internal.Preconditions.checkNotNull(new ImageSizeValidator(featureFlags, fileUtils),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideImageSizeValidatorFactory create(CreateModule module, Provider<FeatureFlags> featureFlagsProvider,
			Provider<FileUtils> fileUtilsProvider) {
		return new CreateModule_ProvideImageSizeValidatorFactory(module, featureFlagsProvider, fileUtilsProvider);
	}
}
