/*
 * Builds and sends user reports about stories, users, comments, media items or the app itself, and
 * replays reports that were queued while offline. submitReport moves work to a background thread,
 * where addReportDetails adds fields for the victim's runtime type, and dispatchReport picks the
 * rating, comment or content path. Requests are enqueued on the injected DownloadManager. Comment
 * reports first go to the comments endpoint, and CommentEscalationCallback then forwards them as
 * content reports. Every network state change drains the OfflineDbActions rows stored under TAG.
 * The support tree is read from preferences, or else from a bundled asset.
 */
package wp.wattpad.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.models.Comment;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.models.StoryRating;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.tasks.ReportSubmitTask;
import wp.wattpad.tasks.ReportTask;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.StreamReader;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

public class ReportManager implements NetworkUtils.NetworkListener
{
    /**
     * TAG serves as the log tag, as the owner key for offline actions and as a prefix of request
     * names, so changing it leaves previously queued rows unread.
     */
    static final String TAG = "myth";

    private final DownloadManager requestManager;
    private final PreferenceStore keyValueStore;
    private final StreamReader streamReader;
    private final wp.wattpad.util.image.ImageEncoder imageEncoder;
    private final StoryRepository storyFetcher;
    private final wp.wattpad.util.network.connection.ConnectionUtils apiClient;
    private final wp.wattpad.util.memory.MemoryMonitor memoryMonitor;
    /**
     * reportStore is package-private so CommentEscalationCallback can queue failed comment reports
     * under TAG.
     */
    final OfflineDbActions reportStore;

    ReportManager(DownloadManager deps, OfflineDbActions ds,
         StoryRepository sf, wp.wattpad.util.memory.MemoryMonitor mh, StreamReader sh,
         wp.wattpad.util.image.ImageEncoder ie, wp.wattpad.util.network.connection.ConnectionUtils ac, NetworkUtils nu, PreferenceStore ks)
    {
        requestManager = deps;
        reportStore = ds;
        storyFetcher = sf;
        memoryMonitor = mh;
        streamReader = sh;
        imageEncoder = ie;
        apiClient = ac;
        keyValueStore = ks;
        // Once registered, onNetworkStateChanged replays queued reports on every state change
        // NetworkUtils reports, whatever the new state is.
        nu.registerListener(this);
    }

    /**
     * Asks for only the zendeskFields and flows fields of the support tree, and the reply goes to
     * SupportTreeFetchCallback. It uses the DownloadManager singleton because a static method
     * cannot reach requestManager.
     */
    public static void fetchSupportTree()
    {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fields", "zendeskFields,flows");
        String requestUrl = UrlUtils.addQueryParams(UrlManager.getSupportTreeUrl(), hashMap);
        wp.wattpad.requests.BaseRequest request = new wp.wattpad.requests.ApiRequest(
                requestUrl,
                wp.wattpad.util.network.connection.enums.HttpMethod.GET,
                null,
                wp.wattpad.requests.RequestPriority.Level.LEVEL_2,
                false,
                TAG + " fetch support tree",
                wp.wattpad.util.network.connection.enums.ResponseType.JSON_OBJECT,
                new SupportTreeFetchCallback()
        );
        request.setFinished(true);
        DownloadManager.getInstance().enqueue(request);
    }

    /**
     * A tree stored in preferences under LIFETIME "support_tree" wins over the bundled asset. The
     * result is null when neither source yields text or the text does not parse as a JSON object.
     */
    public ReportConfiguration loadSupportTree(Context context)
    {
        String supportTreeStr = keyValueStore.getString(PreferenceStore.Type.LIFETIME, "support_tree", null);
        if (supportTreeStr == null)
        {
            // No stored tree yet, fall back to the bundled asset
            supportTreeStr = readSupportTreeAsset(context);
            if (supportTreeStr == null)
            {
                return null;
            }
        }
        JSONObject jsonSupportTree = JsonUtils.jsonObjectFromString(supportTreeStr);
        if (jsonSupportTree != null)
        {
            return ReportConfiguration.fromJson(jsonSupportTree);
        }
        return null;
    }

    /**
     * Reads assets/support_tree.json and returns null if opening or reading throws IOException. A
     * failed close is only logged and does not discard text already read.
     */
    private String readSupportTreeAsset(Context context)
    {
        String supportTree = null;
        InputStream is = null;
        try
        {
            try
            {
                is = context.getAssets().open("support_tree.json");
                supportTree = streamReader.readStreamToString(is);

            }
            catch (IOException e)
            {
                Logger.warn(TAG, "getSupportTree",
                                    LogCategory.OTHER, "IOException when opening support tree file");
            }

        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Logger.warn(TAG, "getSupportTree",
                                        LogCategory.OTHER, "IOException when closing the InputStream");
                }
            }
        }

        return supportTree;
    }

    public void submitReport(final Report report, final Parcelable victim, final Bitmap attachment)
    {
        // The call returns at once, so image encoding, log reading and any rating fetch run off
        // the caller's thread.
        ThreadUtils.execute(() -> addReportDetails(victim, report, attachment));
    }

    private void addReportDetails(Parcelable victim, Report report, Bitmap attachment)
    {
        if (victim instanceof Story)
        {
            Story reportStory = (Story)victim;
            report.addField("Reported Story", UrlManager.getWebsiteUrl() + "/story/" + reportStory.getId());
            report.addField("Reported User's Profile", UrlManager.getWebsiteUrl() + "/user/" + reportStory.getUsername());
            Report.Type reportType = report.getType();
            // Only these two types add extra story fields, and any other type sends just the story
            // and profile links. INAPPROPRIATE_CONTENT is the last case, so it needs no break.
            switch (reportType)
            {
            case REPORTED_RATING:
                StoryRating rating = reportStory.getRatingDetails() != null ? reportStory.getRatingDetails().getRating() : null;
                if (rating != null)
                {
                    report.addField("Current story rating", rating.toString());
                }
                else
                {
                    // Rating not loaded yet: fetch it, the callback continues the report
                    EnumSet<StoryDetailType> details = EnumSet.of(StoryDetailType.RATING_DETAILS);
                    storyFetcher.getStoryAsync(reportStory.getId(), details, new StoryRatingCallback(this, report, victim));
                    // Returning keeps this call from attaching files or dispatching a rating
                    // report that lacks the current rating.
                    return;
                }
                break;
            case INAPPROPRIATE_CONTENT:
                report.addField("Type of Content", "Story");
            }
        }
        else if (victim instanceof WattpadUser)
        {
            WattpadUser reportUser = (WattpadUser)victim;
            report.addField("Reported User's Profile", UrlManager.getWebsiteUrl() + "/user/" + reportUser.getUsername());
        }
        else if (victim instanceof Comment)
        {
            Comment comment = (Comment)victim;
            report.addField("Commenter", comment.getUsername());
            report.addField("Comment", comment.getText());
            report.addField("Reported User's Profile", UrlManager.getUserProfileUrl(comment.getUsername()));
            report.addField("Deeplink to Comment", UrlManager.getCommentUrl(comment.getCommentId(), comment.getPartId()));
        }
        else if (victim instanceof MediaReportItem)
        {
            MediaReportItem item = (MediaReportItem)victim;
            // The part id is appended straight to the site root with no path segment, so part 123
            // gives the website URL plus "/123".
            report.addField("Reported Story Part", UrlManager.getWebsiteUrl() + "/" +  item.getPartId());
            report.addField("Media URL", item.getMediaUrl());
            report.addField("Paragraph ID", item.getParagraphId());
        }

        // Screenshot and log attachments are added only to reports with no victim, and every
        // victim-based report is sent without them.
        if (victim == null)
        {
            if (attachment != null)
            {
                try
                {
                    report.setImageAttachment(imageEncoder.encode(attachment));
                }
                catch (OutOfMemoryError oomex)
                {
                    Logger.error(TAG,
                                        LogCategory.MANAGER,
                                        "submitReport try to encode attached image: OutOfMemoryError", oomex, false);
                    memoryMonitor.initialize();
                }
            }

            File logFile = Logger.getLogFile();
            if (logFile != null && logFile.exists())
            {
                try
                {
                    String logFileString = Logger.readLogFile();
                    if(logFileString != null)
                    {
                        // The log text is encoded with the platform default charset, and
                        // Base64.DEFAULT wraps the output with line breaks.
                        report.setLogFileAttachment(Base64.encodeToString(logFileString.getBytes(), Base64.DEFAULT));
                    }
                }
                catch (OutOfMemoryError oomex)
                {
                    Logger.error(TAG,
                                        LogCategory.MANAGER, "submitReport try to encode log file: OutOfMemoryError", oomex, false);
                    memoryMonitor.initialize();
                }
            }
        }
        dispatchReport(report, victim);
    }

    /**
     * Rating reports send only the story id and are dropped when the content is not a Story or the
     * id is null. Comments take the comments endpoint first. Everything else, including a null
     * content, becomes a content report.
     */
    void dispatchReport(Report report, Parcelable content)
    {
        if (report.getType() == Report.Type.REPORTED_RATING)
        {
            if (content instanceof Story)
            {
                Story story = (Story) content;
                String body = story.getId();
                if (body != null)
                {
                    sendRatingReport(body);
                }
            }
        }
        else if (content instanceof Comment)
        {
            sendCommentReport(Report.toJson(report, content));
        }
        else
        {
            sendContentReport(Report.toJson(report, content));
        }
    }

    /**
     * The JSON is passed unchanged to ReportSubmitTask, and both the escalation callback and the
     * offline replay reuse this path.
     */
    void sendContentReport(JSONObject data)
    {
        ReportSubmitTask request = new ReportSubmitTask(apiClient, data, TAG, new ReportSettingsHost(this));
        requestManager.enqueue(request);
    }

    /**
     * The body is the bare story id string, and the same string is what offline
     * STORY_REPORT_RATING rows hold.
     */
    private void sendRatingReport(String data)
    {
        ReportTask request = new ReportTask(apiClient, data, new RatingReportCallback(this));
        requestManager.enqueue(request);
    }

    private void sendCommentReport(JSONObject data)
    {
        // The JSON from Report.toJson must carry partId, commentId and a nested report object. If
        // any of them is missing, the report is dropped without being queued.
        String partId = JsonUtils.getStringOrDefault(data, "partId", null);
        String commentId = JsonUtils.getStringOrDefault(data, "commentId", null);
        JSONObject reportData = JsonUtils.getJsonObjectOrDefault(data, "report", null);

        if (partId == null || commentId == null || reportData == null)
        {
            return;
        }

        String url = UrlManager.getCommentsUrl();
        List<RequestParameter> postBodyParams = new ArrayList<>();
        postBodyParams.add(new RequestParameter("req_type", "report"));
        postBodyParams.add(new RequestParameter("id", partId));
        postBodyParams.add(new RequestParameter("commentid", commentId));
        // The reason is always sent as "0", and the report's real details travel later in the
        // content report.
        postBodyParams.add(new RequestParameter("reason", "0"));
        // The request name is TAG plus partId, a dash and commentId, so part "12" and comment "34"
        // give TAG + "12-34".
        wp.wattpad.requests.BaseRequest request = new wp.wattpad.requests.ApiRequest(url,
                                                wp.wattpad.util.network.connection.enums.HttpMethod.POST,
                                                postBodyParams,
                                                wp.wattpad.requests.RequestPriority.Level.LEVEL_1,
                                                false,
                                                TAG + partId + "-" + commentId,
                                                wp.wattpad.util.network.connection.enums.ResponseType.JSON_OBJECT,
                                                new CommentEscalationCallback(this, reportData, data));
        requestManager.enqueue(request);
    }

    @Override
    public void onNetworkStateChanged(NetworkUtils.NetworkState previousNetworkStatus, NetworkUtils.NetworkState newNetworkStatus)
    {
        // Each row is deleted before it is resent, so a failed resend is retried only if its
        // callback queues it again. Content rows that do not parse as JSON are dropped.
        List<OfflineDbActions.OfflineDbAction> contentRequests = reportStore.fetchActions(TAG, OfflineDbActions.ActionType.REPORT_CONTENT);
        for (OfflineDbActions.OfflineDbAction ds : contentRequests)
        {
            reportStore.deleteAction(ds);

            String data = ds.getData();
            JSONObject json = JsonUtils.jsonObjectFromString(data);
            if (json != null)
            {
                sendContentReport(json);
            }
        }

        // Rating rows hold only the story id and are resent as they are.
        List<OfflineDbActions.OfflineDbAction> ratingRequests = reportStore.fetchActions(TAG, OfflineDbActions.ActionType.STORY_REPORT_RATING);
        for (OfflineDbActions.OfflineDbAction ds : ratingRequests)
        {
            reportStore.deleteAction(ds);
            String data = ds.getData();
            if (data != null)
            {
                sendRatingReport(data);
            }
        }

        List<OfflineDbActions.OfflineDbAction> commentRequests = reportStore.fetchActions(TAG, OfflineDbActions.ActionType.STORY_REPORT_COMMENT);
        for (OfflineDbActions.OfflineDbAction ds : commentRequests)
        {
            reportStore.deleteAction(ds);
            // These rows hold the full comment payload queued by
            // CommentEscalationCallback.onFailure, so they take the whole escalation path again.
            JSONObject data = JsonUtils.jsonObjectFromString(ds.getData());
            sendCommentReport(data);
        }
    }
}
