package wp.wattpad.create;

import javax.inject.Provider;

import wp.wattpad.create.publishing.CreateAnalyticsTracker;
import wp.wattpad.create.publishing.CreateApiCaller;
import wp.wattpad.create.publishing.ImageSizeValidator;
import wp.wattpad.create.publishing.MediaUploadManager;

/**
 * Provides a MediaUploadManager. Its CreateApiCaller, ImageSizeValidator and
 * CreateAnalyticsTracker each come from their own provider and are resolved again on every get().
 */
public final class CreateModule_ProvideMediaUploadManagerFactory implements dagger.internal.Factory<MediaUploadManager> {
	
	private final CreateModule module;
	private final Provider<CreateApiCaller> createApiCallerProvider;
	private final Provider<ImageSizeValidator> mediaUploadValidatorProvider;
	private final Provider<CreateAnalyticsTracker> writerEventsHelperProvider;
	
	public CreateModule_ProvideMediaUploadManagerFactory(CreateModule module, Provider<CreateApiCaller> createApiCallerProvider,
			Provider<ImageSizeValidator> mediaUploadValidatorProvider,
			Provider<CreateAnalyticsTracker> writerEventsHelperProvider) {
		this.module = module;
		this.createApiCallerProvider = createApiCallerProvider;
		this.mediaUploadValidatorProvider = mediaUploadValidatorProvider;
		this.writerEventsHelperProvider = writerEventsHelperProvider;
	}
	
	@Override
	public MediaUploadManager get() {
		CreateModule module = this.module;
		// Constructor order is the API caller, then the validator, then the tracker, which is held
		// under the name writerEventsHelper.
		CreateApiCaller createApiCaller = createApiCallerProvider.get();
		ImageSizeValidator mediaUploadValidator = mediaUploadValidatorProvider.get();
		CreateAnalyticsTracker writerEventsHelper = writerEventsHelperProvider.get();
		
		b.e.b.fable.b(createApiCaller, "createApiCaller");
		b.e.b.fable.b(mediaUploadValidator, "mediaUploadValidator");
		b.e.b.fable.b(writerEventsHelper, "writerEventsHelper");
		
		// checkNotNull turns a null into NullPointerException with this message, so callers never
		// receive null.
		return dagger.internal.Preconditions.checkNotNull(new MediaUploadManager(createApiCaller, mediaUploadValidator, writerEventsHelper),
				"Cannot return null from a non-@Nullable @Provides method");
	}
	
	public static CreateModule_ProvideMediaUploadManagerFactory create(CreateModule module, Provider<CreateApiCaller> createApiCallerProvider,
			Provider<ImageSizeValidator> mediaUploadValidatorProvider,
			Provider<CreateAnalyticsTracker> writerEventsHelperProvider) {
		return new CreateModule_ProvideMediaUploadManagerFactory(module, createApiCallerProvider, mediaUploadValidatorProvider, writerEventsHelperProvider);
	}
}
