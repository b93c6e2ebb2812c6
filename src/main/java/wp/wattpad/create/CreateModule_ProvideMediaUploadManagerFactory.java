/*
 * Supplies InlineMediaUploader instances to the dependency graph as a Dagger factory. Its
 * providers yield a PublishingApiClient, an ImageSizeValidator and a CreateAnalyticsTracker, the
 * same types that other factories in this package provide. get() null-checks all three and hands
 * them to a new uploader. create() only assembles the factory.
 */
package wp.wattpad.create;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import wp.wattpad.create.publishing.CreateAnalyticsTracker;
import wp.wattpad.create.publishing.PublishingApiClient;
import wp.wattpad.create.publishing.ImageSizeValidator;
import wp.wattpad.create.publishing.InlineMediaUploader;

/**
 * Provides a InlineMediaUploader. Its PublishingApiClient, ImageSizeValidator and
 * CreateAnalyticsTracker each come from their own provider and are resolved again on every get().
 */
public final class CreateModule_ProvideMediaUploadManagerFactory implements dagger.internal.Factory<InlineMediaUploader> {
	
	private final CreateModule module;
	private final Provider<PublishingApiClient> createApiCallerProvider;
	private final Provider<ImageSizeValidator> mediaUploadValidatorProvider;
	/**
	 * Supplies the CreateAnalyticsTracker passed third to the uploader; a null from it fails under
	 * the name "writerEventsHelper".
	 */
	private final Provider<CreateAnalyticsTracker> writerEventsHelperProvider;
	
	public CreateModule_ProvideMediaUploadManagerFactory(CreateModule module, Provider<PublishingApiClient> createApiCallerProvider,
			Provider<ImageSizeValidator> mediaUploadValidatorProvider,
			Provider<CreateAnalyticsTracker> writerEventsHelperProvider) {
		this.module = module;
		this.createApiCallerProvider = createApiCallerProvider;
		this.mediaUploadValidatorProvider = mediaUploadValidatorProvider;
		this.writerEventsHelperProvider = writerEventsHelperProvider;
	}
	
	@Override
	public InlineMediaUploader get() {
		CreateModule module = this.module;
		// Each call asks all three providers again, so an unscoped provider produces a fresh API
		// client, validator and tracker for every uploader.
		PublishingApiClient createApiCaller = createApiCallerProvider.get();
		ImageSizeValidator mediaUploadValidator = mediaUploadValidatorProvider.get();
		CreateAnalyticsTracker writerEventsHelper = writerEventsHelperProvider.get();
		
		Intrinsics.checkParameterIsNotNull(createApiCaller, "createApiCaller");
		Intrinsics.checkParameterIsNotNull(mediaUploadValidator, "mediaUploadValidator");
		Intrinsics.checkParameterIsNotNull(writerEventsHelper, "writerEventsHelper");
		
		// Argument order matches the field order: API client, then validator, then tracker.
		return dagger.internal.Preconditions.checkNotNull(new InlineMediaUploader(createApiCaller, mediaUploadValidator, writerEventsHelper),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideMediaUploadManagerFactory create(CreateModule module, Provider<PublishingApiClient> createApiCallerProvider,
			Provider<ImageSizeValidator> mediaUploadValidatorProvider,
			Provider<CreateAnalyticsTracker> writerEventsHelperProvider) {
		// Builds the factory only; no provider is called here.
		return new CreateModule_ProvideMediaUploadManagerFactory(module, createApiCallerProvider, mediaUploadValidatorProvider, writerEventsHelperProvider);
	}
}
