/*
 * Builds the story and part requests for the writing features and sends each one through
 * ConnectionUtils. Every method gathers query parameters or a RequestParameter list, takes a URL
 * from UrlManager, and calls request with an HTTP method and response type. It then casts or
 * converts the untyped result. Fetching a user's stories uses StoryPage and StoryPageCollector:
 * loadStoryPage clears the next-page link, and the collector refills it and appends stories while
 * the parser runs. Part text is downloaded through a per-file response converter, and the file is
 * removed when the download fails. The upload methods read the text from a file, replace an unset
 * language of -1 with the default, and share buildMediaFields for photo and video fields.
 */
package wp.wattpad.create.publishing;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Headers;
import wp.wattpad.create.revision.model.TextHash;
import wp.wattpad.create.upload.UploadedImage;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.internal.model.stories.BaseStory.StoryType;
import wp.wattpad.media.MediaItem;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LanguageManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.FileResponseConverter;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.error.BadServerResponseError;
import wp.wattpad.util.network.connection.error.DefaultServerError;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.parameters.FileParameter;
import wp.wattpad.util.parser.StoryParser;
import wp.wattpad.util.result.Result;

/**
 * Wrapper for requests to the server.
 */
public class PublishingApiClient {

	private static final String TAG = "description";

	private final Context context;
	/**
	 * Every request goes through this helper; its request methods return an untyped Object that
	 * each caller casts to match the ResponseType it asked for.
	 */
	private final ConnectionUtils apiClient;
	private final LoginUtils userAccount;
	private final AccountManager userSession;
	private final FileUtils fileReader;
	/**
	 * Makes a converter bound to one target file in downloadToFile, the only place it is used.
	 */
	private final FileResponseConverter.Factory fileBodyFactory;
	private final LanguageManager languageResolver;

	public PublishingApiClient(Context context, ConnectionUtils apiClient, AccountManager userSession,
			LoginUtils userAccount, FileUtils fileReader, FileResponseConverter.Factory fileBodyFactory,
			LanguageManager languageResolver) {

		this.context = context;
		this.apiClient = apiClient;
		this.userSession = userSession;
		this.userAccount = userAccount;
		this.fileReader = fileReader;
		this.fileBodyFactory = fileBodyFactory;
		this.languageResolver = languageResolver;
	}

	/**
	 * Asks for a single story with drafts=1 and an explicit field list that also covers each
	 * part's text URL and hash; the parser gets no listener and its result is cast to Story.
	 */
	public Story fetchStory(String id) {
		Map<String, String> queryParams = new HashMap<>();
		queryParams.put("drafts", "1");
		queryParams.put("fields", "id,title,length,createDate,modifyDate,voteCount,readCount,commentCount," +
				"language,user,description,cover,completed,categories,tags,numParts,readingPosition,deleted," +
				"story_text_url(text),copyright,rating,mature,ratingLocked,tagRankings,parts(" +
				"id,title,draft,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length," +
				"voted,text_url(text),hash,deleted)");
		String url = UrlUtils.addQueryParams(UrlManager.getStoryDetailsUrl(id), queryParams);
		StoryParser deserializer = new StoryParser(null, true, StoryType.MyStory, url);
		return (Story) apiClient.request(url, deserializer);
	}

	/**
	 * A missing username or the literal string "null" counts as logged out and yields a fresh
	 * empty list with no request; otherwise -1 for skip and take makes fetchMyStoriesPage follow
	 * every page.
	 */
	public List<MyStory> fetchMyStories() {

		String username = userSession.getLoginUserName();
		if (username != null && !"null".equals(username)) {
			return fetchMyStoriesPage(username, -1, -1);
		} else {
			Logger.warn(TAG, LogCategory.OTHER, "Trying to hit the server in downloadMyStories, but the user is not logged in." );
			return new ArrayList<>();
		}
	}

	public List<MyStory> fetchMyStoriesPage(String username, int skip, int take) {

		Map<String, String> queryParams = new HashMap<>();

		// Drafts are only asked for when the listed user is the logged-in user.
		if (userSession.getLoginUserName() != null && username.equals(userSession.getLoginUserName())) {
			queryParams.put("drafts", "1");
		}
		queryParams.put("fields", "stories(id,title,length,createDate,modifyDate,voteCount,readCount,commentCount," +
				"language,user,description,cover,completed,categories,tags,numParts,readingPosition,deleted," +
				"story_text_url(text),copyright,rating,mature,ratingLocked,tagRankings,parts(" +
				"id,title,draft,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length," +
				"voted,text_url(text),hash,deleted)),nextUrl");


		// A negative skip or take means no offset or limit is sent and every page is followed;
		// with skip=20 and take=10 the query carries offset=20 and limit=10 and only that single
		// page is loaded.
		boolean limited = (skip < 0 || take < 0);
		if (!limited) {
			queryParams.put("offset", String.valueOf(skip));
			queryParams.put("limit", String.valueOf(take));
		}

		String url = UrlUtils.addQueryParams(UrlManager.getUserStoriesUrl(username), queryParams);

		// The page starts with the first URL as its next link so the do-while body always reads
		// its URL from it; each load clears the link and the collector refills it from the
		// response's nextUrl, so the loop stops on a response without one.
		StoryPage storyPage = new StoryPage();
		storyPage.setNextPageUrl(url);
		do {
			loadStoryPage(storyPage, storyPage.getNextPageUrl());
		} while (limited && storyPage.getNextPageUrl() != null);
		// Stories from every loaded page build up in this one list, which is returned as is.
		return storyPage.getStories();
	}

	public void loadStoryPage(StoryPage storyPage, String url) {
		// Cleared first so a response with no nextUrl field leaves it null; StoryPageCollector
		// sets it again only when that field is parsed.
		storyPage.setNextPageUrl(null);
		// Results arrive through the collector, which appends to storyPage, so the return value of
		// request is not used.
		StoryParser deserializer = new StoryParser(new StoryPageCollector(this, storyPage), false, StoryType.MyStory, url);
		apiClient.request(url, deserializer);
	}

	public MyPart fetchPart(String id) {
		String url = UrlManager.getStoryPartUrl(id);
		JSONObject value = (JSONObject) apiClient.request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
		MyPart p = new MyPart(value);
		// A part whose parsed ID is null is logged as a bad response, and null is returned instead
		// of a part.
		if (p.getId() == null) {
			Logger.error(TAG, "downloadPart", LogCategory.OTHER, "No part ID in server response for part: " + value);
			return null;
		}
		return p;
	}

	public Result<String, String> downloadPartText(MyPart partToUpdate) throws ConnectionUtilsException {

		String partId = partToUpdate.getId();
		// A part with no server ID, or a download that returns no headers, gives a failure Result
		// rather than an exception; connection errors from downloadToFile still propagate.
		if (partId == null) {
			return Result.failure("Not downloading because of null part ID");
		}

		Headers response = downloadToFile(partId, partToUpdate.getTextFile());
		if (response == null) {
			Logger.info(TAG, "downloadPartText", LogCategory.OTHER, "Failed to download text for part with ID " + partId,
					false);
			return Result.failure("Failed to save to file");
		}

		// The hash is read from the response headers, since the body has already been written to
		// the part's text file.
		final TextHash body = TextHash.fromResponse(response);
		if (body == null || !body.isEmpty()) {
			return Result.success("");
		} else {
			return Result.success(body.getTextHash());
		}
	}

	private Headers downloadToFile(String partId, File target) throws ConnectionUtilsException {

		// For part id 123 this adds id=123 and include_paragraph_id=1 to the story text URL;
		// HttpUrl.get throws IllegalArgumentException if the base URL cannot be parsed.
		HttpUrl url = HttpUrl.get(UrlManager.getStoryTextUrl())
				.newBuilder()
				.addQueryParameter("id", partId)
				.addQueryParameter("include_paragraph_id", "1")
				.build();

		try {
			Request request = new Request.Builder().url(url).build();
			final Headers response = apiClient.execute(request, fileBodyFactory.create(target));
			// Both a null result and a ConnectionUtilsException delete whatever exists at target,
			// so a failed download does not leave a partial text file for later reads.
			if (response == null && target.exists()) {
				target.delete();
			}
			return response;
		} catch (ConnectionUtilsException e) {
			if (target.exists()) {
				target.delete();
			}
			// Rethrown after the cleanup so the caller still sees the original error.
			throw e;
		}
	}

	public JSONObject uploadStory(Story parentStory, Part part, File savedFileToBeUploaded) {
		// Null inputs are logged and answered with null rather than an exception, so callers must
		// check the result.
		if (parentStory == null || part == null) {
			Logger.error(TAG, LogCategory.OTHER, "uploadStory(): At least one passed parameter is null");
			return null;
		}

		if (savedFileToBeUploaded == null) {
			// With no explicit file, the part's own saved text file is sent.
			savedFileToBeUploaded = part.getTextFile();
		}

		Logger.info(TAG, "uploadStory", LogCategory.OTHER, "Sending " + savedFileToBeUploaded);
		List<RequestParameter> params = new ArrayList<>();
		// The literal id "new" goes out with add_to_new=true here; uploadNewPart sends the same id
		// but add_to_new=false plus a groupid for the parent story.
		params.add(new RequestParameter("id", "new"));
		params.add(new RequestParameter("authorid", userAccount.getUserId()));
		// The story's title is sent here, whereas uploadNewPart sends the part's title.
		params.add(new RequestParameter("title", parentStory.getTitle()));

		String textAsString = fileReader.readFileContents(savedFileToBeUploaded);
		// Null file contents stop the upload with null before any request is made.
		if (textAsString == null) {
			return null;
		}

		params.add(new RequestParameter("text", textAsString));

		int language = parentStory.getDetails().getLanguage();
		// -1 marks an unset language and is replaced by the default language ID; any other value,
		// such as 5, is sent as its string "5".
		if (language == -1) {
			language = languageResolver.getDefaultLanguageId();
		}

		params.add(new RequestParameter("language", String.valueOf(language)));
		params.add(new RequestParameter("category1", String.valueOf(parentStory.getDetails().getCategory())));
		// Adds at most one photos field and one youtube field; see buildMediaFields.
		params.addAll(buildMediaFields(part.getMediaItems()));

		if (parentStory.getDetails() != null && parentStory.getDetails().getDescription() != null) {
			params.add(new RequestParameter("description", parentStory.getDetails().getDescription()));
		}

		params.add(new RequestParameter("add_to_new", "true"));
		params.add(new RequestParameter("flag1", "0"));
		params.add(new RequestParameter("copyright", "0"));
		params.add(new RequestParameter("upload_source", "Android"));

		String url = UrlManager.getNewStoryUrl();
		// The reply is handed back without being read, for the caller to interpret.
		return (JSONObject) apiClient.request(url, params, HttpMethod.POST, ResponseType.JSON_OBJECT);
	}

	public JSONObject uploadNewPart(Story parentStory, Part part, File fileToBeUploaded) {
		if (parentStory == null || part == null) {
			Logger.error(TAG, LogCategory.OTHER, "uploadNewPart(): At least one passed parameter is null");
			return null;
		}

		if (fileToBeUploaded == null) {
			fileToBeUploaded = part.getTextFile();
		}

		Logger.info(TAG, "uploadNewPart", LogCategory.OTHER, "Sending " + fileToBeUploaded);
		List<RequestParameter> params = new ArrayList<>();
		params.add(new RequestParameter("id", "new"));
		params.add(new RequestParameter("authorid", userAccount.getUserId()));
		params.add(new RequestParameter("title", part.getTitle()));

		String textAsString = fileReader.readFileContents(fileToBeUploaded);
		if (textAsString == null) {
			return null;
		}

		params.add(new RequestParameter("text", textAsString));

		int language = parentStory.getDetails().getLanguage();
		if (language == -1) {
			language = languageResolver.getDefaultLanguageId();
		}
		params.add(new RequestParameter("language", String.valueOf(language)));
		params.add(new RequestParameter("category1", String.valueOf(parentStory.getDetails().getCategory())));
		params.addAll(buildMediaFields(part.getMediaItems()));
		params.add(new RequestParameter("add_to_new", "false"));
		// groupid ties the new part to the parent story's ID; unlike uploadStory, no description
		// is sent.
		params.add(new RequestParameter("groupid", parentStory.getId()));
		params.add(new RequestParameter("flag1", "0"));
		params.add(new RequestParameter("copyright", "0"));
		params.add(new RequestParameter("upload_source", "Android"));

		String url = UrlManager.getNewStoryUrl();
		return (JSONObject) apiClient.request(url, params, HttpMethod.POST, ResponseType.JSON_OBJECT);
	}

	public String uploadEncodedStoryCover(String partId, String encodedImage) {
		if (partId == null || encodedImage == null) {
			Logger.error(TAG, LogCategory.OTHER, "uploadEncodedStoryCover(): At least one passed parameter is null");
			return null;
		}

		List<RequestParameter> params = new ArrayList<>();
		params.add(new RequestParameter("id", partId));
		params.add(new RequestParameter("image", encodedImage));

		String url = UrlManager.getUpdateStoryCoverUrl();
		JSONObject res = (JSONObject) apiClient.request(url, params, HttpMethod.POST, ResponseType.JSON_OBJECT);
		// Returns the cover value from the reply, or null when the reply has no cover field.
		return JsonUtils.getStringOrDefault(res, "cover", (String) null);
	}

	public void unpublishPart(MyPart part) {
		Map<String, String> queryParams = new HashMap<>();
		// publish=0 goes in the query string of a PUT to the part URL, with no request body and no
		// response read.
		queryParams.put("publish", "0");

		String url = UrlUtils.addQueryParams(UrlManager.getStoryPartUrl(part.getId()), queryParams);
		apiClient.request(url, null, HttpMethod.PUT, ResponseType.NONE);
	}

	public JSONObject editStory(MyStory story) {
		if (story == null) {
			Logger.error(TAG, LogCategory.OTHER, "editStory(): Story passed is null");
			return null;
		}

		// Comma-separated list of the part IDs
		String partIds = "";
		// prepend is empty for the first kept ID and a comma afterwards, so parts with IDs 11,
		// null, 12 (unsynced addition) and 13 give "11,13".
		String prepend = "";

		for (MyPart myPart : story.getMyParts()) {
			// Don't include unsynced parts
			if (myPart.getId() == null || myPart.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()
					|| myPart.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_DELETE.getValue()) {
				continue;
			}

			partIds += prepend + myPart.getId();
			prepend = ",";
		}

		StoryDetails storyDetails = story.getDetails();

		List<RequestParameter> params = new ArrayList<>();
		params.add(new RequestParameter("id", story.getId()));
		params.add(new RequestParameter("title", story.getTitle()));
		params.add(new RequestParameter("ownerid", userAccount.getUserId()));
		if (storyDetails.getDescription() != null) {
			params.add(new RequestParameter("description", storyDetails.getDescription()));
		}
		params.add(new RequestParameter("complete", story.isCompleted() ? "1" : "0"));
		// textids lists only the parts already on the server, in getMyParts order.
		params.add(new RequestParameter("textids", partIds));
		params.add(new RequestParameter("upload_source", "Android"));
		params.add(new RequestParameter("category1", String.valueOf(storyDetails.getCategory())));

		// A rating from the rating details wins and is sent as its server value; otherwise the
		// rating stored in the story details is sent.
		if (story.getRatingDetails() != null) {
			params.add(new RequestParameter("human_rating", String.valueOf(story.getRatingDetails().getRating().getServerValue())));
		} else {
			params.add(new RequestParameter("human_rating", String.valueOf(storyDetails.getRating())));
		}

		if (storyDetails.isCopyrightSet()) {
			params.add(new RequestParameter("copyright", String.valueOf(storyDetails.getCopyright())));
		}

		int language;
		// Unlike the upload methods, which test for -1, this checks isLanguageSet before falling
		// back to the default language.
		if (storyDetails.isLanguageSet()) {
			language = storyDetails.getLanguage();
		} else {
			language = languageResolver.getDefaultLanguageId();
		}
		params.add(new RequestParameter("language", String.valueOf(language)));

		String url = UrlManager.getEditStoryGroupUrl();
		return (JSONObject) apiClient.request(url, params, HttpMethod.POST, ResponseType.JSON_OBJECT);
	}

	public void updateStoryTags(MyStory story) {

		String lastSyncedPartId = null;

		// Get the first synced part for the story.
		for (MyPart myPart : story.getMyParts()) {
			// Parts pending addition or deletion are skipped; the first remaining part's ID is
			// taken even if that ID is null.
			if (myPart.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()
					|| myPart.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_DELETE.getValue()) {
				continue;
			}
			lastSyncedPartId = myPart.getId();
			break;
		}

		// With no usable part, or a null ID on the first one, no request is sent.
		if (lastSyncedPartId == null) {
			return;
		}

		List<RequestParameter> tagParams = new ArrayList<>();
		// This endpoint identifies the story by a part ID, held in lastSyncedPartId.
		tagParams.add(new RequestParameter("story_id", lastSyncedPartId));
		tagParams.add(new RequestParameter("request_type", "add"));	// Just always set to add
		// Tags are joined with commas, so ["fantasy", "magic"] becomes "fantasy,magic";
		// remove_old_tags=1 is sent on every call.
		tagParams.add(new RequestParameter("tag_value", TextUtils.join(",", story.getDetails().getTags())));
		tagParams.add(new RequestParameter("remove_old_tags", "1"));

		String url = UrlManager.getEditStoryTagsUrl();

		// The reply is read as a plain string and only logged, not checked.
		String response = (String) apiClient.request(url, tagParams, HttpMethod.POST, ResponseType.STRING);
		Logger.info(TAG, LogCategory.OTHER, "response for changing tags: " + response);
	}

	/**
	 * @param parentStory            Required
	 * @param part                   Required
	 * @param shouldPublish          If true, we request the server to publish the part. If false, do a normal update.
	 * @param savedFileToBeUploaded  Optional - file to be uploaded. If null, we use the part's local file.
	 * @param previousPartTextHash   Optional - sent as the last known text hash of the part.
	 * @return The response object if present.
	 */
	public JSONObject uploadEditedPart(Story parentStory, Part part, boolean shouldPublish, File savedFileToBeUploaded, String previousPartTextHash) {
		if (parentStory == null) {
			Logger.error(TAG, "uploadEditedPartToServer", LogCategory.OTHER, "parentStory is null");
			return null;
		}

		File uploadFile;
		if (savedFileToBeUploaded == null) {
			uploadFile = part.getTextFile();
		} else {
			uploadFile = savedFileToBeUploaded;
		}

		Logger.info(TAG, "uploadEditedPartToServer", LogCategory.OTHER, "Sending " + uploadFile);
		List<RequestParameter> params = new ArrayList<>();
		// Unlike the create calls, this sends the part's existing server ID as id.
		params.add(new RequestParameter("id", part.getId()));
		params.add(new RequestParameter("authorid", userAccount.getUserId()));
		params.add(new RequestParameter("title", part.getTitle()));

		String text = fileReader.readFileContents(uploadFile);
		if (text == null) {
			return null;
		}

		params.add(new RequestParameter("text", text));

		if (previousPartTextHash != null) {
			// last_text_hash is added only when a previous hash is known.
			params.add(new RequestParameter("last_text_hash", previousPartTextHash));
		}

		// Use the story's language, or the default language if it is not set.
		int language = parentStory.getDetails().getLanguage();
		if (language == -1) {
			language = languageResolver.getDefaultLanguageId();
		}

		params.add(new RequestParameter("language", String.valueOf(language)));
		params.add(new RequestParameter("category1", String.valueOf(parentStory.getDetails().getCategory())));
		params.addAll(buildMediaFields(part.getMediaItems()));
		params.add(new RequestParameter("groupid", parentStory.getId()));

		if (shouldPublish) {
			// Publishing adds both publish=1 and terms=1; a plain edit sends neither.
			params.add(new RequestParameter("publish", "1"));
			params.add(new RequestParameter("terms", "1"));
		}

		params.add(new RequestParameter("flag1", "0"));
		params.add(new RequestParameter("copyright", String.valueOf(parentStory.getDetails().getCopyright())));
		params.add(new RequestParameter("upload_source", "Android"));

		Logger.info(TAG, "uploadEditedPartToServer()", LogCategory.OTHER, "Uploading part to server");
		String editPartUrl = UrlManager.getEditStoryUrl();
		return (JSONObject) apiClient.request(editPartUrl, params, HttpMethod.POST, ResponseType.JSON_OBJECT);
	}

	public void deleteStory(Story story) {
		if (story == null) {
			Logger.error(TAG, LogCategory.OTHER, "deleteStory(): Story passed is null");
			return;
		}

		List<RequestParameter> params = new ArrayList<>();
		// Deletes the whole story by its ID with the current user as ownerid; the JSON reply is
		// not examined.
		params.add(new RequestParameter("id", story.getId()));
		params.add(new RequestParameter("ownerid", userAccount.getUserId()));
		params.add(new RequestParameter("upload_source", "Android"));

		String url = UrlManager.getDeleteStoryGroupUrl();
		apiClient.request(url, params, HttpMethod.POST, ResponseType.JSON_OBJECT);
	}

	public void deletePart(Part part) {
		if (part == null) {
			Logger.error(TAG, LogCategory.OTHER, "deletePart(): Part passed is null");
			return;
		}

		List<RequestParameter> params = new ArrayList<>();
		// Deletes a single part by its ID through the part delete URL, with the current user as
		// authorid; the reply is not examined.
		params.add(new RequestParameter("id", part.getId()));
		params.add(new RequestParameter("authorid", userAccount.getUserId()));
		params.add(new RequestParameter("upload_source", "Android"));

		String url = UrlManager.getDeleteStoryUrl();
		apiClient.request(url, params, HttpMethod.POST, ResponseType.JSON_OBJECT);
	}

	public Date fetchModifyDate(String partId) {
		Map<String, String> queryParams = new HashMap<>();
		// Only modifyDate is requested; a missing value gives null, and otherwise the string is
		// parsed by DateHelper.parseServerDate.
		queryParams.put("fields", "modifyDate");

		String url = UrlUtils.addQueryParams(UrlManager.getStoryPartUrl(partId), queryParams);
		JSONObject res = (JSONObject) apiClient.request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
		String dateString = JsonUtils.getStringOrDefault(res, "modifyDate", (String) null);
		if (dateString == null) {
			return null;
		}
		return DateHelper.parseServerDate(dateString);
	}

	public String fetchPartHash(String partId) {
		Map<String, String> queryParams = new HashMap<>();
		// Asks the v4 part URL for just the hash field; returns null when the reply has none.
		queryParams.put("fields", "hash");

		String url = UrlUtils.addQueryParams(UrlManager.getPartV4Url(partId), queryParams);
		JSONObject res = (JSONObject) apiClient.request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
		return JsonUtils.getStringOrDefault(res, "hash", (String) null);
	}

	public UploadedImage uploadImage(String storyId, File imagePath) {
		// Both file uploads share postFileMultipart; the boolean selects the part images URL here
		// and the inline images URL in uploadFile.
		return postFileMultipart(storyId, imagePath, true);
	}

	public UploadedImage uploadFile(String partId, File filePath) {
		return postFileMultipart(partId, filePath, false);
	}

	/**
	 * ServerSideErrorException is unchecked, so it escapes without being declared.
	 */
	private UploadedImage postFileMultipart(String idUrlSegment, File filePath, boolean categoryFlag) {
		String url = categoryFlag ? UrlManager.getPartImagesUrl(idUrlSegment) : UrlManager.getPartInlineImagesUrl(idUrlSegment);
		List<FileParameter> multipartData = new ArrayList<>(1);
		// The file is sent as a single multipart entry named files.
		multipartData.add(new FileParameter("files", filePath));
		JSONObject serverResponse = (JSONObject) apiClient.request(url, multipartData, HttpMethod.POST_MULTIPART, ResponseType.JSON_OBJECT);
		// A null reply and a reply that UploadedImage cannot parse both throw
		// ServerSideErrorException, carrying a default or a bad-response error, so this never
		// returns null.
		if (serverResponse == null) {
			throw new ServerSideErrorException(new DefaultServerError(context));
		} else {
			UploadedImage response = UploadedImage.fromJson(serverResponse);
			if (response == null) {
				throw new ServerSideErrorException(new BadServerResponseError());
			}
			return response;
		}
	}

	public void deleteTag(String idUrlSegment, String nameUrlSegment) {
		// TextUtils.isEmpty covers both null and empty, so either missing segment makes this
		// return without a request.
		if (TextUtils.isEmpty(idUrlSegment) || TextUtils.isEmpty(nameUrlSegment)) {
			return;
		}
		String url = UrlManager.getPartImageUrl(idUrlSegment, nameUrlSegment);
		apiClient.request(url, null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
	}

	/**
	 * Fetch a list of tags for a story.
	 */
	public java.util.List<String> fetchTags(String idUrlSegment) {

		// Only the tags field is requested from the suggested-tags URL; a missing tags array gives
		// an empty list.
		Map<String, String> fields = Collections.singletonMap("fields", "tags");
		String url = UrlUtils.addQueryParams(UrlManager.getStoryTagsSuggestedUrl(idUrlSegment), fields);
		JSONObject response = (JSONObject) apiClient.request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);

		// Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from it.
		return Arrays.asList(JsonUtils.getStringArrayOrDefault(response, "tags", new String[0]));
	}

	private List<RequestParameter> buildMediaFields(List<MediaItem> items) {
		List<RequestParameter> url = new ArrayList<>(2);
		// Each flag lets only the first item of its kind count; items [IMAGE_STATIC a,
		// IMAGE_DYNAMIC b, VIDEO_EXTERNAL c] give photos=a and youtube=c, other types add nothing,
		// and an empty list gives no fields.
		boolean photoSet = false,
				videoSet = false;
		for (MediaItem item : items) {
			switch (item.getType()) {
				case IMAGE_STATIC:
				case IMAGE_DYNAMIC:
					if (!photoSet) {
						url.add(new RequestParameter("photos", item.getData()));
						photoSet = true;
					}
					break;
				case VIDEO_EXTERNAL:
					if (!videoSet) {
						url.add(new RequestParameter("youtube", item.getData()));
						videoSet = true;
					}
					break;
				default:
					break;
			}
		}
		return url;
	}

	/**
	 * Mutable holder shared by fetchMyStoriesPage, loadStoryPage and StoryPageCollector: stories
	 * grows across pages, and nextPageUrl is the link to follow, or null when paging is done.
	 */
	public static class StoryPage {
		private String nextPageUrl;
		/**
		 * getStories hands out this live list, which the collector appends to directly.
		 */
		private ArrayList<MyStory> stories = new ArrayList<>();

		public String getNextPageUrl() {
			return nextPageUrl;
		}

		public void setNextPageUrl(String url) {
			nextPageUrl = url;
		}

		public ArrayList<MyStory> getStories() {
			return stories;
		}
	}
}
