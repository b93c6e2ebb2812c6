/*
 * Supplies ImageSizeValidator instances through Dagger's Factory interface, pairing a
 * MediaSettingsStore with FileUtils. get() resolves both, rejects null, and constructs a
 * validator. create() only builds the factory.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.publishing.ImageSizeValidator;
import wp.wattpad.media.MediaSettingsStore;
import wp.wattpad.util.FileUtils;

/**
 * Provides an ImageSizeValidator from MediaSettingsStore and FileUtils. Each get() builds a new
 * validator holding whatever featureFlagsProvider and fileUtilsProvider returned at that call.
 */
public final class CreateModule_ProvideImageSizeValidatorFactory implements dagger.internal.Factory<ImageSizeValidator> {
	
	private final CreateModule module;
	/**
	 * Source of the MediaSettingsStore that becomes the validator's first constructor argument; a
	 * null value fails under the name "featureFlags".
	 */
	private final Provider<MediaSettingsStore> featureFlagsProvider;
	private final Provider<FileUtils> fileUtilsProvider;
	
	public CreateModule_ProvideImageSizeValidatorFactory(CreateModule module, Provider<MediaSettingsStore> featureFlagsProvider,
			Provider<FileUtils> fileUtilsProvider) {
		this.module = module;
		this.featureFlagsProvider = featureFlagsProvider;
		this.fileUtilsProvider = fileUtilsProvider;
	}
	
	@Override
	public ImageSizeValidator get() {
		CreateModule module = this.module;
		MediaSettingsStore featureFlags = featureFlagsProvider.get();
		FileUtils fileUtils = fileUtilsProvider.get();
		
		// Both values are fetched before either check, and checking stops at the first null, so
		// the file utilities are checked only after the settings pass.
		Intrinsics.checkParameterIsNotNull(featureFlags, "featureFlags");
		Intrinsics.checkParameterIsNotNull(fileUtils, "fileUtils");
		
		return dagger.internal.Preconditions.checkNotNull(new ImageSizeValidator(featureFlags, fileUtils),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideImageSizeValidatorFactory create(CreateModule module, Provider<MediaSettingsStore> featureFlagsProvider,
			Provider<FileUtils> fileUtilsProvider) {
		// Stores the module and providers; neither provider is called here.
		return new CreateModule_ProvideImageSizeValidatorFactory(module, featureFlagsProvider, fileUtilsProvider);
	}
}
