/*
 * Builds the URL strings the app uses for web pages, the versioned REST APIs, media and image
 * hosts, and a few outside services. The hosts sit in static fields that the static initializer
 * sets to production values. applyMode swaps them as a set, then rebuilds the v2 and v3 bases from
 * websiteBase and the v4 and v5 bases from apiBase. Every getter concatenates at call time, so a
 * URL follows the mode in force when it is requested, while image, media, video and fixed-service
 * hosts never change. Most getters are static; the few instance ones are reached through the
 * single INSTANCE.
 */
package wp.wattpad.util;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public final class UrlManager {
    /**
     * Tag passed to Logger when the mode changes or when a null username reaches
     * getLibraryChangesUrl.
     */
    private static final String LOG_TAG = "UrlManager";
    /**
     * The only object of this class: the constructor is private and the static initializer creates
     * one, stored both here and in INSTANCE.
     */
    public static final UrlManager instance;
    /** The same instance under the name some callers use. */
    public static final UrlManager INSTANCE;
    /**
     * Current environment; getMode, setMode and applyMode are all static synchronized, so they
     * read and write it while holding the class lock.
     */
    private static Environment mode;
    /**
     * Host for web pages and the root of apiV2Base and apiV3Base.
     */
    private static String websiteBase;
    /**
     * Root of apiV4Base and apiV5Base; in production this is a different host from websiteBase, in
     * WATTPAD_DEV the same one.
     */
    private static String apiBase;
    private static String mobileBase;
    /**
     * Starts with a dot so that appending it to "realtime-listen" forms a full host name, e.g.
     * "realtime-listen.storyapp.example".
     */
    private static String realtimeDomain;
    private static String cookieDomain;
    /**
     * The four versioned bases are stored concatenations, not computed on read, so they go stale
     * unless they are rebuilt after websiteBase or apiBase changes; after startup, applyMode is
     * the one place that rebuilds them.
     */
    private static String apiV2Base;
    private static String apiV3Base;
    private static String apiV4Base;
    private static String apiV5Base;

    /**
     * The two server setups; applyMode maps each one to its set of hosts.
     */
    public enum Environment {
        PRODUCTION,
        WATTPAD_DEV
    }

    /** The environments under the name some callers use. */
    public static final class Mode {
        public static final Environment PRODUCTION = Environment.PRODUCTION;
        public static final Environment WATTPAD_DEV = Environment.WATTPAD_DEV;
    }

    public final String getTermsUrl() {
        return websiteBase + "/terms";
    }

    public final String getPrivacyUrl() {
        return websiteBase + "/privacy";
    }

    static {
        // The instance is made before the fields below are set, which is harmless because the
        // constructor reads none of them.
        UrlManager urlManager = new UrlManager();
        instance = urlManager;
        INSTANCE = urlManager;

        // These starting values match what applyMode(PRODUCTION) sets, so a freshly loaded class
        // behaves as if production had been applied.
        mode = Environment.PRODUCTION;
        websiteBase = "https://www.storyapp.example";
        apiBase = "https://api.storyapp.example";
        mobileBase = "https://mobile.storyapp.example";
        realtimeDomain = ".storyapp.example";
        cookieDomain = ".storyapp.example";
        apiV2Base = websiteBase + "/apiv2";
        apiV3Base = websiteBase + "/api/v3";
        apiV4Base = apiBase + "/v4";
        apiV5Base = apiBase + "/v5";
    }

    private UrlManager() {
    }

    public static final String getWebsiteUrl() {
        return websiteBase;
    }

    public static final String getCookieDomain() {
        return cookieDomain;
    }

    public static final String getApiV3Base() {
        return apiV3Base;
    }

    /**
     * Synchronized, so the read sees the latest write made by setMode or applyMode.
     */
    public static final synchronized Environment getMode() {
        return mode;
    }

    public static final synchronized void setMode(Environment mode) {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        // Calling with the mode already in force does nothing: no log line and no rebuild of the
        // bases. Enum constants are singletons, so the reference comparison is enough.
        if (UrlManager.mode != mode) {
            Logger.log(LOG_TAG, LogCategory.OTHER, "Switching mode to " + mode);
            UrlManager.mode = mode;
            applyMode(mode);
        }
    }

    // Sets the hosts for the given environment and rebuilds the derived API bases.
    public static final synchronized void applyMode(Environment mode) {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        // When called directly, applyMode skips setMode's change test and log line and always
        // resets every host and base.
        UrlManager.mode = mode;
        switch (mode) {
            case PRODUCTION:
                apiBase = "https://api.storyapp.example";
                websiteBase = "https://www.storyapp.example";
                realtimeDomain = ".storyapp.example";
                cookieDomain = ".storyapp.example";
                mobileBase = "https://mobile.storyapp.example";
                break;
            case WATTPAD_DEV:
                apiBase = "https://www.storyapp-dev.example";
                websiteBase = "https://www.storyapp-dev.example";
                realtimeDomain = ".storyapp-dev.example";
                cookieDomain = ".storyapp-dev.example";
                mobileBase = "https://mobile.storyapp-dev.example";
                break;
            // With only two constants this branch is not reached; for a constant without a case,
            // the hosts would keep their previous values while the bases are rebuilt from them.
            default:
                break;
        }
        // Rebuilt after the switch in every case, so the versioned bases always match the hosts
        // just chosen.
        apiV2Base = websiteBase + "/apiv2";
        apiV3Base = websiteBase + "/api/v3";
        apiV4Base = apiBase + "/v4";
        apiV5Base = apiBase + "/v5";
    }

    public static final String getStoryUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return websiteBase + "/story/" + storyId;
    }

    public static final String getPartUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        return websiteBase + '/' + partId;
    }

    public static final String getListUrl(String readingListId) {
        Intrinsics.checkParameterIsNotNull(readingListId, "readingListId");
        return websiteBase + "/list/" + readingListId;
    }

    public static final String getUserUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return websiteBase + "/user/" + username;
    }

    public static final String getCommentUrl(String commentId, String partId) {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        // Comment links nest under the part page: commentId "9" with partId "456" gives
        // ".../456/comment/9" on the website host.
        return websiteBase + '/' + partId + "/comment/" + commentId;
    }

    public static final String getParagraphCommentUrl(String commentId, String partId, String paragraphId) {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        Intrinsics.checkParameterIsNotNull(paragraphId, "paragraphId");
        return websiteBase + '/' + partId + "/paragraph/" + paragraphId + "/comment/" + commentId;
    }

    /**
     * Builds the same string as getUserUrl.
     */
    public static final String getUserProfileUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return websiteBase + "/user/" + username;
    }

    public static final String getCodeOfConductUrl() {
        return websiteBase + "/codeofconduct";
    }

    public static final String getGuidelinesUrl() {
        return websiteBase + "/guidelines";
    }

    public static final String getDownloadUrl() {
        return websiteBase + "/download";
    }

    public static final String getBaseUrl() {
        return websiteBase;
    }

    public static final String getHelpUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        // Only the mobile host follows the mode; the story link inside the query is a fixed http
        // address that does not change with the mode.
        return mobileBase + "/help/content/?story_link=http://storyapp.example/story/" + storyId + "&from_app=true";
    }

    public static final String getStoryTextUrl() {
        return apiV2Base + "/storytext";
    }

    public static final String getUpdateUserBackgroundUrl() {
        return apiV2Base + "/updateuserbackground";
    }

    public static final String getUpdateUserAboutUrl() {
        return apiV2Base + "/updateuserabout";
    }

    public static final String getListDetailsUrl(String listId) {
        Intrinsics.checkParameterIsNotNull(listId, "listId");
        // Returns the same string as getListByIdUrl.
        return apiV3Base + "/lists/" + listId;
    }

    public static final String getSyncReadingPositionUrl() {
        return apiV2Base + "/syncreadingposition";
    }

    public static final String getNewStoryUrl() {
        return apiV2Base + "/newstory";
    }

    public static final String getValidateAuthTokenUrl() {
        return apiV2Base + "/validateauthtoken";
    }

    public static final String getDeleteStoryGroupUrl() {
        return apiV2Base + "/deletestorygroup";
    }

    public static final String getDeleteStoryUrl() {
        return apiV2Base + "/deletestory";
    }

    public static final String getEditStoryGroupUrl() {
        return apiV2Base + "/editstorygroup";
    }

    public static final String getEditStoryTagsUrl() {
        return apiV2Base + "/editstorytags";
    }

    public static final String getEditStoryUrl() {
        return apiV2Base + "/editstory";
    }

    public static final String getLangUrl() {
        return apiV2Base + "/getlang";
    }

    public static final String getUpdateStoryCoverUrl() {
        return apiV2Base + "/updatestorycover";
    }

    public static final String getCommentsUrl() {
        return apiV2Base + "/comments";
    }

    public static final String getUpdateUsernameUrl() {
        return apiV2Base + "/updateusername";
    }

    public static final String getUpdateUserEmailUrl() {
        return apiV2Base + "/updateuseremail";
    }

    public static final String getUpdateUserPasswordUrl() {
        return apiV2Base + "/updateuserpassword";
    }

    public static final String getIgnoreUserUrl() {
        return apiV2Base + "/ignoreuser";
    }

    public static final String getUserArchiveUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/archive";
    }

    public static final String getUserListsUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/lists";
    }

    public static final String getUserSettingsUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/settings";
    }

    public static final String getSupportTreeUrl() {
        return apiV4Base + "/support/tree";
    }

    public static final String getSupportTicketsUrl() {
        return apiV4Base + "/support/tickets";
    }

    public static final String getStoryReportUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV4Base + "/stories/" + storyId + "/report";
    }

    public static final String getUserNotificationsUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/notifications";
    }

    public static final String getListByIdUrl(String listId) {
        Intrinsics.checkParameterIsNotNull(listId, "listId");
        return apiV3Base + "/lists/" + listId;
    }

    public static final String getListsUrl() {
        return apiV3Base + "/lists";
    }

    public static final String getReadingListPositionUrl(String username, String listId) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(listId, "listId");
        return apiV3Base + "/users/" + username + "/lists/" + listId + "/position";
    }

    public static final String getListStoriesUrl(String listId) {
        Intrinsics.checkParameterIsNotNull(listId, "listId");
        return apiV3Base + "/lists/" + listId + "/stories";
    }

    public static final String getListStoryPositionUrl(String listId, String storyId) {
        Intrinsics.checkParameterIsNotNull(listId, "listId");
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV3Base + "/lists/" + listId + "/stories/" + storyId + "/position";
    }

    public static final String getValidateUsersUrl() {
        return apiV3Base + "/users/validate";
    }

    public static final String getCategoriesUrl() {
        return apiV3Base + "/categories";
    }

    public static final String getUserMessagesUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        // Messages use v4 while the neighbouring user endpoints use v3, so in production the two
        // go to different hosts.
        return apiV4Base + "/users/" + username + "/messages";
    }

    public static final String getUserByNameUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username;
    }

    public static final String getUserFeedUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/feed";
    }

    public static final String getUserActivityUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV4Base + "/users/" + username + "/activity";
    }

    public static final String getUserInboxUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/inbox";
    }

    public static final String getRecommendedStoriesUrl() {
        // The returned URL already contains a query string, so a caller adding parameters must
        // join them with '&', not '?'.
        return apiV3Base + "/stories?filter=recommended";
    }

    public static final String getOnboardingStoriesUrl() {
        return apiV3Base + "/stories?filter=onboarding";
    }

    public static final String getStoryRecommendedUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV3Base + "/stories/" + storyId + "/recommended";
    }

    public static final String getSearchRecommendedUrl() {
        return apiV3Base + "/search/recommended";
    }

    public static final String getStoryDetailsUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV3Base + "/stories/" + storyId;
    }

    public static final String getStoryPartUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        // A part is addressed as "/story_parts/" on v3 but as "/parts/" in the v4 getters below.
        return apiV3Base + "/story_parts/" + partId;
    }

    public static final String getUserStoriesUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/stories";
    }

    public static final String getUserPublishedStoriesUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV4Base + "/users/" + username + "/stories/published";
    }

    public static final String getStoryPositionUrl(String username, String storyId, int position) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        // The int is appended in decimal: a position of 5 ends the URL with "/position/5".
        return apiV4Base + "/users/" + username + "/stories/" + storyId + "/position/" + position;
    }

    public static final String getUserLibraryUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/library";
    }

    public static final String getUserLibraryStoriesUrl(String username, String... storyIds) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(storyIds, "storyIds");
        // Story IDs are joined by commas: username "bob" with "1" and "2" ends in
        // "/users/bob/library/1,2"; with no IDs the URL ends in "/library/", with a trailing
        // slash.
        return apiV3Base + "/users/" + username + "/library/" + String.join(",", storyIds);
    }

    public static final String getUserContactsUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/contacts";
    }

    public static final String getUserFollowingUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/following";
    }

    public static final String getUserFollowsUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV4Base + "/users/" + username + "/follows";
    }

    public static final String getUserFollowersUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/followers";
    }

    public static final String getFollowerRequestsUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/followers/requests";
    }

    public static final String getFollowUrl(String profileName, String username) {
        Intrinsics.checkParameterIsNotNull(profileName, "profileName");
        Intrinsics.checkParameterIsNotNull(username, "username");
        // getFollowUrl and getFollowerEntryUrl build identical strings; getFollowRequestUrl adds
        // "/requests".
        return apiV3Base + "/users/" + profileName + "/followers/" + username;
    }

    public static final String getFollowRequestUrl(String profileName, String username) {
        Intrinsics.checkParameterIsNotNull(profileName, "profileName");
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + profileName + "/followers/" + username + "/requests";
    }

    public static final String getFollowerEntryUrl(String profileName, String username) {
        Intrinsics.checkParameterIsNotNull(profileName, "profileName");
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + profileName + "/followers/" + username;
    }

    public static final String getAutocompleteUrl(String type, String term) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(term, "term");
        // The term goes into the query unchanged, so any URL encoding must be done by the caller;
        // the v4 variant below differs only in its base.
        return apiV3Base + "/autocomplete/" + type + "?term=" + term;
    }

    public static final String getAutocompleteV4Url(String type, String term) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(term, "term");
        return apiV4Base + "/autocomplete/" + type + "?term=" + term;
    }

    public static final String getFollowingUserAutocompleteUrl() {
        return apiV3Base + "/autocomplete/following_user";
    }

    public static final String getStoriesUrl() {
        return apiV3Base + "/stories";
    }

    public static final String getSearchStoriesUrl() {
        return apiV4Base + "/search/stories";
    }

    public static final String getUsersUrl() {
        return apiV3Base + "/users";
    }

    public static final String getPushTokensUrl() {
        return apiV3Base + "/pushtokens";
    }

    public static final String getAppVersionUrl() {
        return apiV3Base + "/internal/appversion";
    }

    public static final String getFeaturesUrl() {
        return apiV3Base + "/internal/features";
    }

    public static final String getInboxMessageUrl(String username, String recipient) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(recipient, "recipient");
        return apiV3Base + "/users/" + username + "/inbox/" + recipient;
    }

    public static final String getListsV4Url() {
        return apiV4Base + "/lists";
    }

    public static final String getUsersV4Url() {
        return apiV4Base + "/users";
    }

    public static final String getSessionsUrl() {
        return apiV4Base + "/sessions";
    }

    public static final String getPartV4Url(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        return apiV4Base + "/parts/" + partId;
    }

    public static final String getPartTokenUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        return apiV4Base + "/parts/" + partId + "/token";
    }

    public static final String getStoryTokenUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV4Base + "/stories/" + storyId + "/token";
    }

    public static final String getHomeUrl() {
        return apiV4Base + "/home";
    }

    public static final String getMessageUrl(String messageId) {
        Intrinsics.checkParameterIsNotNull(messageId, "messageId");
        return apiV4Base + "/messages/" + messageId;
    }

    public static final String getCommentByIdUrl(String commentId) {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        return apiV4Base + "/comments/" + commentId;
    }

    public static final String getCommentRepliesUrl(String parentComment) {
        Intrinsics.checkParameterIsNotNull(parentComment, "parentComment");
        return apiV4Base + "/comments/" + parentComment + "/replies";
    }

    public static final String getPartCommentsUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        return apiV4Base + "/parts/" + partId + "/comments";
    }

    public static final String getParagraphCommentsUrl(String partId, String paragraphId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        Intrinsics.checkParameterIsNotNull(paragraphId, "paragraphId");
        return apiV4Base + "/parts/" + partId + "/paragraphs/" + paragraphId + "/comments";
    }

    public static final String getPartParagraphsUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        return apiV4Base + "/parts/" + partId + "/paragraphs";
    }

    public static final String getLibraryChangesUrl(String username) {
        if (username == null) {
            // Unlike the other getters, a null username is logged and turned into a null return
            // instead of an exception, so callers must check the result.
            Logger.log(LOG_TAG, LogCategory.OTHER, "NullUsernameSync: Username null in UrlManager.getLibraryChangesUrl()", true);
            return null;
        }
        return apiV4Base + "/users/" + username + "/library/changes";
    }

    public static final String getInterstitialsUrl() {
        return apiV4Base + "/interstitials";
    }

    public static final String getLinkUrl() {
        return apiV4Base + "/link";
    }

    public static final String getStoryDeeplinkUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV4Base + "/stories/" + storyId + "/deeplink";
    }

    public static final String getPartDeeplinkUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        return apiV4Base + "/parts/" + partId + "/deeplink";
    }

    public static final String getListDeeplinkUrl(String listId) {
        Intrinsics.checkParameterIsNotNull(listId, "listId");
        return apiV3Base + "/lists/" + listId + "/deeplink";
    }

    public static final String getUserDeeplinkUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV4Base + "/users/" + username + "/deeplink";
    }

    public static final String getCommentDeeplinkUrl(String commentId) {
        Intrinsics.checkParameterIsNotNull(commentId, "commentId");
        return apiV4Base + "/comments/" + commentId + "/deeplink";
    }

    public static final String getImageUrl(String imageUrlPrefix, int width, int height) {
        Intrinsics.checkParameterIsNotNull(imageUrlPrefix, "imageUrlPrefix");
        UrlManager instance = UrlManager.instance;
        return "https://a.storyapp.example/image/" + imageUrlPrefix + '_' + width + '_' + height + ".jpg";
    }

    public static final String getJpgImageUrl(String imageUrlPrefix, int width, int height) {
        Intrinsics.checkParameterIsNotNull(imageUrlPrefix, "imageUrlPrefix");
        Intrinsics.checkParameterIsNotNull(imageUrlPrefix, "imageUrlPrefix");
        Intrinsics.checkParameterIsNotNull("jpg", "ext");
        UrlManager instance = UrlManager.instance;
        // Produces exactly what getImageUrl produces for the same arguments.
        return "https://a.storyapp.example/image/" + imageUrlPrefix + '_' + width + '_' + height + ".jpg";
    }

    // Same as getJpgImageUrl, but puts height before width in the file name.
    public static final String getSwappedImageUrl(String imageUrlPrefix, int width, int height) {
        Intrinsics.checkParameterIsNotNull(imageUrlPrefix, "imageUrlPrefix");
        Intrinsics.checkParameterIsNotNull(imageUrlPrefix, "imageUrlPrefix");
        Intrinsics.checkParameterIsNotNull("jpg", "ext");
        UrlManager instance = UrlManager.instance;
        // With prefix "abc", width 100 and height 200 this gives ".../image/abc_200_100.jpg".
        return "https://a.storyapp.example/image/" + imageUrlPrefix + '_' + height + '_' + width + ".jpg";
    }

    public static final String getPartImagesUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        UrlManager instance = UrlManager.instance;
        // Part media come from a fixed production host, in WATTPAD_DEV as well.
        return "https://loadbalancer-media-production-1.storyapp.example/story_parts/" + partId + "/images";
    }

    public static final String getPartInlineImagesUrl(String partId) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        UrlManager instance = UrlManager.instance;
        return "https://loadbalancer-media-production-1.storyapp.example/story_parts/" + partId + "/inline_images";
    }

    public static final String getPartImageUrl(String partId, String fileName) {
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        UrlManager instance = UrlManager.instance;
        return "https://loadbalancer-media-production-1.storyapp.example/story_parts/" + partId + "/images/" + fileName;
    }

    public static final String getVideoUrl(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        // This and the outside-service links below are fixed strings plus the given ID, unaffected
        // by the mode.
        return "https://v.storyapp.example/" + videoId + "/hd.mp4";
    }

    public static final String getRealtimeWebsocketUrl() {
        return "ws://realtime-listen" + realtimeDomain + ":80/realtime/{md5}/lakdwcme/websocket";
    }

    public static final String getMarketUrl(String packageName) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        // A market: scheme link; getPlayStoreUrl builds the http web address for the same package.
        return "market://details?id=" + packageName;
    }

    public static final String getPlayStoreUrl(String packageName) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        return "http://play.google.com/store/apps/details?id=" + packageName;
    }

    public static final String getSubscriptionProductsUrl() {
        return apiV4Base + "/subscriptions/products";
    }

    public static final String getYoutubeThumbnailUrl(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        return "https://i1.ytimg.com/vi/" + videoId + "/mqdefault.jpg";
    }

    public static final String getYoutubeUrl(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    public static final String getVimeoUrl(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        return "https://www.vimeo.com/" + videoId;
    }

    public static final String getVineUrl(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        return "https://www.vine.co/v/" + videoId;
    }

    public static final String getStoryTagsSuggestedUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV4Base + "/stories/" + storyId + "/tags/suggested";
    }

    public static final String getUserAvatarUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        UrlManager instance = UrlManager.instance;
        // Avatar and cover links use the fixed image host, as getImageUrl does.
        return "https://a.storyapp.example/useravatar/" + username;
    }

    public static final String getStoryCoverUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        UrlManager instance = UrlManager.instance;
        return "https://a.storyapp.example/cover/" + storyId;
    }

    public static final String getHotListWritersUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV3Base + "/users/" + username + "/recommended/hot_list_writers";
    }

    public static final String getOnboardingLibraryUrl() {
        return apiV3Base + "/lists/onboarding_library";
    }

    public static final String getPasswordResetEmailUrl() {
        return apiV4Base + "/users/password_reset_email";
    }

    public static final String getBrowseTopicsUrl() {
        return apiV5Base + "/browse/topics";
    }

    public static final String getDiscoverTagsUrl() {
        return apiV5Base + "/discover/tags";
    }

    /** A purchase receipt is checked by posting it to the user's subscriptions. */
    public static final String getPurchaseValidationUrl(String username) {
        // Delegating keeps the username null check and the path in one place, so both methods
        // always return the same string.
        return getUserSubscriptionsUrl(username);
    }

    public static final String getUserSubscriptionsUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV4Base + "/users/" + username + "/subscriptions";
    }

    /**
     * The wallet, currency, paid-content, access, classification and offline-bundle getters are
     * instance methods; static callers reach them through INSTANCE.
     */
    public final String getWalletUrl(String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        return apiV5Base + "/users/" + username + "/wallet";
    }

    public final String getVirtualCurrencySkusUrl() {
        // The two literals join to "/virtual-currencies/skus".
        return apiV5Base + "/virtual-currencies" + "/skus";
    }

    public final String getPaidContentMetadataUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        // This path uses the singular "/story/" segment, as the access URLs do, while the safety
        // and classification URLs use "/stories/".
        return apiV5Base + "/story/" + storyId + "/paid-content/metadata";
    }

    public final String getPartAccessUrl(String username, String storyId, String partId) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        // Username "bob", storyId "1" and partId "2" give
        // ".../v5/users/bob/story/1/part/2/access".
        return apiV5Base + "/users/" + username + "/story/" + storyId + "/part/" + partId + "/access";
    }

    public final String getStoryAccessUrl(String username, String storyId) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV5Base + "/users/" + username + "/story/" + storyId + "/access";
    }

    public static final String getStorySafetyUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV5Base + "/stories/" + storyId + "/classification/safety";
    }

    public static final String getStorySafeForUrl(String storyId) {
        // Returns the same string as getStorySafetyUrl, including its null check.
        return getStorySafetyUrl(storyId);
    }

    public final String getStoryClassificationUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV5Base + "/stories/" + storyId + "/classification/details";
    }

    public final String getPartClassificationUrl(String storyId, String partId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        Intrinsics.checkParameterIsNotNull(partId, "partId");
        // Part classification nests the part under its story, so both IDs are needed:
        // ".../v5/stories/1/parts/2/classification/details".
        return apiV5Base + "/stories/" + storyId + "/parts/" + partId + "/classification/details";
    }

    public static final String getSurveysUrl() {
        return apiV4Base + "/surveys";
    }

    public final String getOfflineBundleUrl(String storyId) {
        Intrinsics.checkParameterIsNotNull(storyId, "storyId");
        return apiV5Base + "/stories/" + storyId + "/parts/offline_bundle";
    }

    public static final String getSurveyMonkeyUrl() {
        return "https://www.surveymonkey.com/r/Y2RXZQL";
    }

    /**
     * The remaining hosts are fixed and do not follow the mode; the awards host uses http while
     * the others use https.
     */
    public static final String getAdzUrl() {
        return "https://adz.storyapp.example/api/v2";
    }

    public static final String getTrackingUrl() {
        return "https://track.storyapp.example/api/event";
    }

    public static final String getExperimentsUrl() {
        return "https://loki.storyapp.example/api/experiments/variations";
    }

    public static final String getAwardsUrl() {
        return "http://awards.storyapp.example";
    }

    public static final String getPremiumUrl() {
        return "https://premium.storyapp.example";
    }

    public static final String getNextBetaReaderUrl() {
        return "https://nextbeta.storyapp.example/reader";
    }
}
