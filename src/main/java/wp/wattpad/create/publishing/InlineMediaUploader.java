package wp.wattpad.create.publishing;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import wp.wattpad.AppState;
import wp.wattpad.create.upload.ImageUploadResult;
import wp.wattpad.create.upload.UploadedImage;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.NoConnectionException;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Uploads images embedded in parts on a background task. Listeners hear about progress on the UI
 * thread.
 */
public class InlineMediaUploader {

	static final String TAG = "report";
	final CreateAnalyticsTracker analyticsTracker;
	final PublishingApiClient apiClient;
	final ThreadPoolExecutor uploadExecutor;
	final WeakReferenceSet<MediaUploadListener> listeners;
	final Map<String, ImageUploadResult> uploadResults;
	final ImageSizeValidator validator;

	public interface MediaUploadListener {

		/**
		 * Called when the upload associated with the given media item starts
		 * @param file the local image file being uploaded
		 * @param width the width of the image
		 * @param height the height of the image
		 */
		void onUploadStarted(File file, int width, int height);

		/**
		 * Called when the upload has completed without error
		 * @param file the local image file being uploaded
		 * @param imageInfo the details of the uploaded image
		 */
		void onUploadComplete(File file, UploadedImage imageInfo);

		/**
		 * Called when the media image fails validation before upload can begin
		 * @param file the local image file that failed validation
		 * @param reason the reason the media image failed validation
		 */
		void onMediaInvalid(File file, ImageSizeValidator.ValidationResult reason);

		/**
		 * Called when the upload fails because there is no connection
		 * @param item the item to be uploaded when the connection returns
		 */
		void onOfflineFailure(InternalImageMediaItem item);

		/**
		 * Called when the upload fails due to a temporarily unavailable resource
		 * @param item the item that failed to upload
		 */
		void onRecoverableFailure(InternalImageMediaItem item);

		/**
		 * Called when the upload fails in a permanent way that can't be recovered
		 * @param file the local image file that failed to upload
		 */
		void onUploadFailed(File file);
	}

	/**
	 * These static helpers let the upload tasks reach the private methods below.
	 */
	static void notifyUnrecoverableFailure(InlineMediaUploader uploader, File file) {
		uploader.onUnrecoverableFailure(file);
	}

	static String mediaTypeOf(InlineMediaUploader uploader, File file) {
		return uploader.getMediaType(file);
	}

	public InlineMediaUploader(PublishingApiClient apiClient, ImageSizeValidator validator, CreateAnalyticsTracker analyticsTracker) {
		this.uploadExecutor = ExecutorFactory.createExecutor("Inline Media Uploader");
		this.listeners = new WeakReferenceSet<>();
		this.uploadResults = new HashMap<>();
		this.apiClient = apiClient;
		this.validator = validator;
		this.analyticsTracker = analyticsTracker;
	}


	/**
	 * A part without an id is skipped with only a warning, and no listener is called.
	 */
	public void uploadImage(MyPart part, InternalImageMediaItem mediaToUpload) {
		if (part.getId() == null) {
			Logger.warn(TAG, "uploadImage", LogCategory.MANAGER, "Not uploading " + mediaToUpload.getId() + " since part ID is null");
			return;
		}
        ThreadUtils.execute(new ImageValidationTask(this, mediaToUpload, part));
	}


	public ImageUploadResult getUpload(String mediaId) {
		return this.uploadResults.get(mediaId);
	}


	// replays the current state of the upload to the listener
	public void notifyUploadStatus(String mediaId, MediaUploadListener listener) {
		// An unknown media id calls nothing. Only the given listener hears the replay, not the
		// registered ones.
		ImageUploadResult result = getUpload(mediaId);
		if (result == null) {
			return;
		}
		switch (result.getStatus()) {
			case UNRECOVERABLE_FAILURE:
				listener.onUploadFailed(result.getFile());
				return;
			case RECOVERABLE_FAILURE:
				listener.onRecoverableFailure(result.getMediaItem());
				return;
			case OFFLINE_FAILURE:
				listener.onOfflineFailure(result.getMediaItem());
				return;
			case SUCCESS:
				listener.onUploadComplete(result.getFile(), result.getUploadedImage());
				return;
			case UPLOADING:
				listener.onUploadStarted(result.getFile(), result.getProgress(), result.getTotal());
				return;
			default:
				// A MediaUpload status with no case here throws.
				throw new IllegalStateException(result.getStatus() + " is not recognized");
		}
	}


	// Adds a media result listener
	public void addListener(MediaUploadListener listener) {
		this.listeners.add(listener);
	}


    // Removes a media result listener
    public void removeListener(MediaUploadListener listener) {
        this.listeners.remove(listener);
    }

    // Logs the failure and notifies the listeners
	void onUnrecoverableFailure(File imageFile) {
		Logger.info(TAG, "onUnrecoverableFailure", LogCategory.MANAGER, "Media upload failed for " + imageFile);
		ThreadUtils.post(new UploadFailureTask(this, imageFile));
	}


	// 返回文件类型
	private String getMediaType(File file) {
        // Any file that is not detected as a GIF is reported as "jpeg", the media type of the
        // analytics events.
        return AppState.getAppComponent().fileUtils().isGifFile(file) ? "gif" : "jpeg";
	}

	/**
	 * Each of these logs on the calling thread and posts the listener notification to the UI
	 * thread.
	 */
	static void onMediaInvalid(InlineMediaUploader uploader, File file, ImageSizeValidator.ValidationResult reason) {
		Logger.info(TAG, "onMediaInvalid", LogCategory.MANAGER, "Media is invalid because " + reason);
		ThreadUtils.post(() -> {
			for (MediaUploadListener listener : uploader.listeners.getItems()) {
				listener.onMediaInvalid(file, reason);
			}
		});
	}

	static void onUploadStarted(InlineMediaUploader uploader, File file, int width, int height) {
		Logger.info(TAG, "onUploadStarted", LogCategory.MANAGER, "Start uploading " + file + " with dimens " + width + "x" + height);
		ThreadUtils.post(new UploadStartedRunnable(uploader, file, width, height));
	}

	static void onUploadComplete(InlineMediaUploader uploader, File file, UploadedImage imageInfo) {
		Logger.info(TAG, "onUploadComplete", LogCategory.MANAGER, "Finished uploading " + file);
		ThreadUtils.post(new UploadCompleteRunnable(uploader, file, imageInfo));
	}

	// without a network the upload can be retried later; any other error is reported and drops the stored item
	static void handleUploadError(InlineMediaUploader uploader, MyPart part, File file, InternalImageMediaItem item,
			ConnectionException exception) {
		// An offline failure keeps the stored item so the upload can be retried. Any other error
		// reports the failed upload and deletes the item before listeners hear of the failure.
		if (exception instanceof NoConnectionException) {
			ThreadUtils.post(new UploadErrorTask(uploader, exception, file, item));
		} else {
			uploader.analyticsTracker.trackUploadFailed(part, uploader.getMediaType(file));
			AppState.getAppComponent().myWorksManager().deleteInternalImageMediaItemFile(item);
			uploader.onUnrecoverableFailure(file);
		}
	}
}
