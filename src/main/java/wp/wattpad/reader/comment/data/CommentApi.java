/*
 * Wraps the comment endpoints as RxJava Singles: each public method defers a private blocking call
 * through Single.fromCallable, so no request is sent until subscription, and the work runs on
 * whatever scheduler the subscriber picks. Private helpers build the URL from UrlManager and
 * append a fields query parameter through UrlUtils. They then pass it to fetchCommentJson for GETs
 * or postJson for POSTs; both run the request through the shared ConnectionUtils client and
 * convert the response with JsonObjectConverter. Exceptions thrown while building or executing a
 * request surface as the Single's error.
 */
package wp.wattpad.reader.comment.data;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;

public class CommentApi {

    private final wp.wattpad.util.network.connection.ConnectionUtils client;

    public CommentApi(wp.wattpad.util.network.connection.ConnectionUtils client) {
        this.client = client;
    }

    /**
     * Builds the part comments URL and adds partId again, plus fields=comments,nextUrl, as query
     * parameters; for example partId 42 yields the part comments URL for 42 with partId=42 and
     * fields=comments,nextUrl appended.
     */
    public String buildCommentsUrl(String partId) {

        Map<String, String> qParams = new HashMap<String, String>();
        qParams.put("partId", partId);
        qParams.put("fields", "comments,nextUrl");

        String commentsUrl = UrlManager.getPartCommentsUrl(partId);
        return UrlUtils.addQueryParams(commentsUrl, qParams);
    }

    /**
     * Same as buildCommentsUrl but for one paragraph, adding paragraphId as a third query
     * parameter.
     */
    public String buildParagraphCommentsUrl(String partId, String paragraphId) {

        Map<String, String> qParams = new HashMap<String, String>();
        qParams.put("partId", partId);
        qParams.put("paragraphId", paragraphId);
        qParams.put("fields", "comments,nextUrl");

        String commentsUrl = UrlManager.getParagraphCommentsUrl(partId, paragraphId);
        return UrlUtils.addQueryParams(commentsUrl, qParams);
    }

    private JSONObject fetchPartComments(String partId) {
        String url = buildCommentsUrl(partId);
        return fetchCommentJson(url);
    }

    public Single<JSONObject> getPartComments(String partId) {
        return Single.fromCallable(() -> fetchPartComments(partId));
    }

    private JSONObject fetchParagraphComments(String partId, String paragraphId) {
        String url = buildParagraphCommentsUrl(partId, paragraphId);
        return fetchCommentJson(url);
    }

    public Single<JSONObject> getParagraphComments(String partId, String paragraphId) {
        return Single.fromCallable(() -> fetchParagraphComments(partId, paragraphId));
    }

    public Single<JSONObject> getCommentsPage(String url) {
        return Single.fromCallable(() -> fetchCommentsPage(url));
    }

    /**
     * Builds the replies URL from its argument through UrlManager.getCommentRepliesUrl.
     */
    private JSONObject fetchCommentsPage(String commentId) {
        String url = UrlManager.getCommentRepliesUrl(commentId);
        return fetchCommentJson(url);
    }

    public Single<JSONObject> getParagraphs(String partId) {
        return Single.fromCallable(() -> fetchParagraphs(partId));
    }

    /**
     * Requests only the paragraphs field of the part; the response comes back as parsed JSON with
     * no further checks.
     */
    private JSONObject fetchParagraphs(String partId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fields", "paragraphs");

        String url = UrlManager.getPartParagraphsUrl(partId);
        url = UrlUtils.addQueryParams(url, params);

        return fetchCommentJson(url);
    }

    public Single<JSONObject> submitComment(String partId, String comment) {
        return Single.fromCallable(() -> postComment(partId, comment));
    }

    /**
     * Posts the new comment to the same part comments URL that buildCommentsUrl reads from, asking
     * for the partId, paragraphId, id, createDate and author fields in the reply; the body is a
     * PartCommentBody built from the comment text and serialized with toString.
     */
    private JSONObject postComment(String partId, String comment) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fields", "partId,paragraphId,id,createDate,author");

        String url = UrlManager.getPartCommentsUrl(partId);
        url = UrlUtils.addQueryParams(url, params);

        JSONObject json = new PartCommentBody(this, comment);
        return postJson(url, json.toString());
    }

    public Single<JSONObject> submitParagraphComment(String partId,
                                                           String paragraphId, String comment, int positionStart, int positionEnd) {
        return Single.fromCallable(() ->
                postParagraphComment(partId, paragraphId, comment, positionStart, positionEnd));
    }

    /**
     * Like postComment, but targets the paragraph comments URL and puts the selected character
     * range, positionStart to positionEnd, into the ParagraphCommentBody.
     */
    private JSONObject postParagraphComment(String partId,
                                               String paragraphId, String comment, int positionStart, int positionEnd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fields", "partId,paragraphId,id,createDate,author");

        String url = UrlManager.getParagraphCommentsUrl(partId, paragraphId);
        url = UrlUtils.addQueryParams(url, params);

        JSONObject json = new ParagraphCommentBody(this, comment, positionStart, positionEnd);
        return postJson(url, json.toString());
    }

    public Single<JSONObject> likeComment(String commentId, String comment) {
        return Single.fromCallable(() -> postLikeComment(commentId, comment));
    }

    /**
     * Posts a CommentActionBody to the comment's own URL; the comment argument is only passed into
     * that body.
     */
    private JSONObject postLikeComment(String commentId, String comment) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fields", "partId,paragraphId,id,createDate,author");

        String url = UrlManager.getCommentByIdUrl(commentId);
        url = UrlUtils.addQueryParams(url, params);

        JSONObject json = new CommentActionBody(this, comment);
        return postJson(url, json.toString());
    }

    public Single<JSONObject> getCommentDetails(String commentId) {
        return Single.fromCallable(() -> fetchCommentDetails(commentId));
    }

    /**
     * Builds its GET request inline instead of calling fetchCommentJson, asking only for the
     * partId and paragraphId fields.
     */
    private JSONObject fetchCommentDetails(String commentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fields", "partId,paragraphId");

        String url = UrlManager.getCommentByIdUrl(commentId);
        url = UrlUtils.addQueryParams(url, params);

        Request getRequest =
            new Request.Builder().url(HttpUrl.get(url)).get().build();

        return client.executeRequest(getRequest, new JsonObjectConverter());
    }

    /** Deletes the comment on the server. */
    public Single<JSONObject> deleteComment(String commentId) {
        // Sends an HTTP DELETE to the comment URL with no fields parameter; the response is still
        // converted with JsonObjectConverter.
        return Single.fromCallable(() -> client.executeRequest(
                new Request.Builder().url(HttpUrl.get(UrlManager.getCommentByIdUrl(commentId))).delete().build(), new JsonObjectConverter()));
    }

    private JSONObject fetchComment(String url) {
        return fetchCommentJson(url);
    }

    public Single<JSONObject> getComment(String url) {
        return Single.fromCallable(() -> fetchComment(url));
    }

    /**
     * HttpUrl.get throws IllegalArgumentException on a malformed URL; because every caller runs
     * inside fromCallable, that becomes the Single's error instead of an uncaught throw.
     */
    private JSONObject fetchCommentJson(String url) {
        Request getRequest =
            new Request.Builder().url(HttpUrl.get(url)).get().build();

        return client.executeRequest(getRequest, new JsonObjectConverter());
    }

    private JSONObject postJson(String url, String json) {
        // Every POST in this class goes through here, sending the serialized body with the
        // application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Request postRequest =
                new Request.Builder()
                        .url(HttpUrl.get(url))
                        .post(body)
                        .build();

        return client.executeRequest(postRequest, new JsonObjectConverter());
    }
}
