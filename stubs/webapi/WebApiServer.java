package webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's web API (the *.storyapp.example hosts), for tests and the start command.
 * A small HTTP server on 127.0.0.1 that keeps its state in memory, seeded from seed.json beside
 * this file. It routes by the original Host header and the path, as the app sends them when the
 * system property storyapp.api points at this server. It serves log-in and registration, user
 * details, categories, the support tree, remote features, the app version, experiments, tracked
 * events (kept for tests to read), and each
 * user's library (with its change feed) and archive of the seeded stories; any other path answers
 * 404.
 */
public final class WebApiServer {

    private static final String SEED = "stubs/webapi/seed.json";
    private static final String USER_FIELDS_PRIVATE = "email";

    private final HttpServer server;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> stories = new ConcurrentHashMap<>();
    /** Per user: story id to the change number of its last library change (negative: removed). */
    private final Map<String, Map<String, Long>> libraries = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Long>> archives = new ConcurrentHashMap<>();
    private long changeCount = 1;
    private final List<JsonObject> trackedBatches = new CopyOnWriteArrayList<>();
    /** Reading lists by id: id, name, numStories, user; and the story ids of each. */
    private final Map<String, JsonObject> readingLists = new ConcurrentHashMap<>();
    private final Map<String, List<String>> readingListStories = new ConcurrentHashMap<>();
    private final JsonObject seed;
    private final LinkShortener linkShortener;

    private WebApiServer(HttpServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        this.linkShortener = new LinkShortener(seed.getAsJsonObject("shortLinks"));
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject().deepCopy();
            String password = user.remove("password").getAsString();
            addUser(user, password);
        }
        for (JsonElement element : seed.getAsJsonArray("stories")) {
            stories.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
        addStoryParts();
        seed.getAsJsonObject("partComments").entrySet().forEach(part -> part.getValue().getAsJsonArray()
                .forEach(comment -> partComments.computeIfAbsent(part.getKey(), id -> new ArrayList<>()).add(comment.getAsJsonObject().deepCopy())));
        partComments.keySet().forEach(this::countComments);
    }

    /**
     * Starts the server on 127.0.0.1 at the given port; 0 takes any free one.
     */
    public static WebApiServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        WebApiServer webApi = new WebApiServer(httpServer, readSeed());
        httpServer.createContext("/", webApi::handle);
        httpServer.start();
        return webApi;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts the server on the port given as the first argument (8080 without one) and prints the
     * value for the app's storyapp.api system property.
     */
    public static void main(String[] args) throws IOException {
        WebApiServer webApi = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("storyapp.api=127.0.0.1:" + webApi.port());
    }

    private static JsonObject readSeed() throws IOException {
        Path path = Paths.get(SEED);
        InputStream in = Files.exists(path) ? Files.newInputStream(path) : WebApiServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("Seed data not found: " + SEED);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Call(exchange));
        } catch (RuntimeException e) {
            reply = error(500, 1, "server_error", String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("X-Powered-By", "sh");
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(Call call) {
        String key = call.method + " " + call.host + call.path;
        switch (key) {
            case "POST api.storyapp.example/v4/sessions":
                return logIn(call);
            case "POST api.storyapp.example/v4/users":
                return register(call);
            case "GET www.storyapp.example/api/v3/categories":
                return ok(seed.get("categories"));
            case "GET api.storyapp.example/v4/support/tree":
                return ok(seed.get("supportTree"));
            case "GET www.storyapp.example/api/v3/internal/features":
                return ok(seed.get("features"));
            case "GET www.storyapp.example/api/v3/internal/appversion":
                return ok(seed.get("appVersion"));
            case "GET loki.storyapp.example/api/experiments/variations":
                return experiments(call);
            case "GET api.storyapp.example/v4/home":
                return homePage(call);
            case "POST track.storyapp.example/api/event":
                return track(call);
            case "GET api-ssl.bitly.com/v3/expand":
                return ok(linkShortener.expand(call.query.get("shortUrl")));
            default:
                break;
        }
        // account routes (the first before the user-by-name routes, which would take "validate" for a name)
        if (key.endsWith(" www.storyapp.example/api/v3/users/validate")) { return call.method.equals("POST") ? sendActivationEmail(call) : validateField(call); }
        if (key.equals("GET api.storyapp.example/v4/users/password_reset_email")) { return sendPasswordReset(call); }
        if (key.equals("POST www.storyapp.example/apiv2/updateuseremail")) { return changeEmail(call); }
        if (key.equals("POST www.storyapp.example/apiv2/updateuserpassword")) { return changePassword(call); }
        if (key.equals("POST www.storyapp.example/apiv2/updateusername")) { return changeUsername(call); }
        String usersPrefix = "GET www.storyapp.example/api/v3/users/";
        if (key.startsWith(usersPrefix) && key.indexOf('/', usersPrefix.length()) < 0) {
            return userDetails(call, key.substring(usersPrefix.length()));
        }
        String userUpdatePrefix = "POST www.storyapp.example/api/v3/users/";
        if (key.startsWith(userUpdatePrefix) && key.indexOf('/', userUpdatePrefix.length()) < 0) {
            return updateUser(call, key.substring(userUpdatePrefix.length()));
        }
        String[] path = call.path.split("/");
        if (call.path.startsWith("/api/v3/users/") && path.length >= 5 && users.containsKey(path[4].toLowerCase(Locale.ROOT))) {
            String user = path[4].toLowerCase(Locale.ROOT);
            String ids = path.length > 6 ? path[6] : null;
            if (path.length >= 6 && path[5].equals("library")) {
                return storyList(call, libraries, archives, user, ids);
            }
            if (path.length >= 6 && path[5].equals("archive")) {
                return storyList(call, archives, libraries, user, ids);
            }
        }
        if (key.startsWith("GET api.storyapp.example/v4/users/") && key.endsWith("/library/changes") && path.length == 6) {
            return libraryChanges(call, path[3].toLowerCase(Locale.ROOT));
        }
        // account routes
        // settings routes
        if (key.equals("GET api.storyapp.example/v4/surveys")) {
            return surveys(call);
        }
        if (key.equals("GET www.storyapp.example/api/v3/stories") && "onboarding".equals(call.query.get("filter"))) {
            return onboardingStories(call);
        }
        if (call.path.startsWith("/api/v3/users/") && path.length == 6 && path[5].equals("settings")
                && users.containsKey(path[4].toLowerCase(Locale.ROOT))) {
            return userSettings(call, path[4].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("PUT www.storyapp.example/api/v3/users/") && path.length == 5) {
            return updateUser(call, path[4]);
        }
        if (key.equals("POST api.storyapp.example/v4/support/tickets")) {
            return supportTicket(call);
        }
        if (key.equals("POST www.storyapp.example/apiv2/comments") && "report".equals(call.form.get("req_type"))) {
            return reportComment(call);
        }
        if (call.method.equals("GET") && call.host.equals("support.storyapp.example") && call.path.startsWith("/api/v2/help_center/")
                && call.path.endsWith("/articles.json")) {
            return helpCenterArticles(call);
        }
        // discover routes
        if (key.equals("GET api.storyapp.example/v4/promoted/track")) {
            return promotedTracking(call);
        }
        if (key.equals("GET api.storyapp.example/v4/autocomplete/query")) {
            return autocomplete(call.query.getOrDefault("term", ""));
        }
        if (key.equals("GET www.storyapp.example/api/v3/users") && call.query.containsKey("query")) {
            return searchUsers(call.query.get("query"), Integer.parseInt(call.query.getOrDefault("offset", "0")));
        }
        if (key.equals("GET www.storyapp.example/api/v3/lists") && call.query.containsKey("query")) {
            return searchReadingLists(call.query.get("query"));
        }
        if (key.startsWith("GET www.storyapp.example/api/v3/stories/") && path.length == 6 && path[5].equals("recommended") && stories.containsKey(path[4])) {
            return similarStories(path[4], Integer.parseInt(call.query.getOrDefault("limit", "10")));
        }
        if (key.equals("GET api.storyapp.example/v4/search/stories")) {
            return searchStories(call);
        }
        if (key.equals("POST www.storyapp.example/api/v3/lists")) {
            return createReadingList(call);
        }
        if (call.host.equals("www.storyapp.example") && call.path.startsWith("/api/v3/lists/") && path.length >= 6
                && path[5].equals("stories") && readingLists.containsKey(path[4])) {
            return readingListStories(call, path[4], path.length > 6 ? path[6] : null);
        }
        if (key.equals("GET www.storyapp.example/api/v3/stories") && "recommended".equals(call.query.get("filter"))) {
            return recommendedStories(call);
        }
        String storyPrefix = "GET www.storyapp.example/api/v3/stories/";
        if (key.startsWith(storyPrefix) && stories.containsKey(key.substring(storyPrefix.length()))) {
            return storyDetails(call, key.substring(storyPrefix.length()));
        }
        // library routes
        if (call.method.equals("GET") && call.path.startsWith("/api/v3/users/") && path.length == 6 && path[5].equals("lists")) {
            return userReadingLists(path[4].toLowerCase(Locale.ROOT));
        }
        if (call.method.equals("DELETE") && call.path.startsWith("/api/v3/lists/") && path.length == 5) {
            return deleteReadingList(call, path[4]);
        }
        if (call.method.equals("PUT") && call.path.startsWith("/api/v3/lists/") && path.length == 5) {
            return updateReadingList(call, path[4]);
        }
        if (call.method.equals("GET") && call.path.startsWith("/api/v3/lists/") && path.length == 5) {
            return readingList(path[4]);
        }
        if (key.equals("POST www.storyapp.example/api/v3/pushtokens") || key.equals("DELETE www.storyapp.example/api/v3/pushtokens")) { return pushToken(call); }
        // reader routes
        if (key.startsWith("GET www.storyapp.example/api/v3/story_parts/") && path.length == 5) { return storyPart(call, path[4]); }
        // reader2 routes
        if (call.method.equals("GET") && call.host.equals("api.storyapp.example") && call.path.startsWith("/v4/parts/") && path.length == 5 && path[4].equals("paragraphs")) { return partParagraphs(path[3]); }
        if (key.startsWith("GET adz.storyapp.example/preface/") && path.length == 4) { return prefaceTracking(path[2], path[3]); }
        if (key.equals("GET api.storyapp.example/v4/interstitials")) { return interstitial(call); }
        if (key.startsWith("GET api.storyapp.example/v5/story/") && path.length == 6 && path[4].equals("paid-content")) { return paidContentMetadata(call, path[3]); }
        if (key.startsWith("POST api.storyapp.example/v5/users/") && path.length == 9 && path[6].equals("part") && path[8].equals("access")) { return buyPart(call, path[3].toLowerCase(Locale.ROOT), path[7]); }
        if (key.startsWith("GET api.storyapp.example/v4/comments/") && path.length == 5 && path[4].equals("replies")) { return commentReplies(path[3]); }
        if (key.startsWith("POST api.storyapp.example/v4/comments/") && path.length == 4) { return replyToComment(call, path[3]); }
        if (call.host.equals("api.storyapp.example") && call.path.startsWith("/v4/parts/") && path.length == 5 && path[4].equals("comments")) { return partComments(call, path[3], null); }
        if (call.host.equals("api.storyapp.example") && call.path.startsWith("/v4/parts/") && path.length == 7 && path[4].equals("paragraphs")
                && path[6].equals("comments")) { return partComments(call, path[3], path[5]); }
        if (key.startsWith("DELETE api.storyapp.example/v4/comments/") && path.length == 4) { return deleteComment(call, path[3]); }
        if (call.host.equals("www.storyapp.example") && call.path.startsWith("/api/v3/story_parts/") && path.length == 6 && path[5].equals("votes")) { return partVote(call, path[4]); }
        if (key.equals("GET www.storyapp.example/apiv2/storytext") && "zip".equals(call.query.get("output"))) { return partTexts(call, call.query.get("group_id"), call.query.get("id")); }
        if (key.equals("GET www.storyapp.example/apiv2/storytext")) { return partText(call, call.query.get("id")); }
        if (key.endsWith(" www.storyapp.example/apiv2/syncreadingposition")) { return readingPosition(call); }
        // create routes
        if (call.method.equals("POST") && call.host.equals("loadbalancer-media-production-1.storyapp.example") && path.length == 4
                && path[1].equals("story_parts") && (path[3].equals("inline_images") || path[3].equals("images"))) { return partImage(call, path[2]); }
        if (key.startsWith("GET api.storyapp.example/v5/stories/") && key.endsWith("/classification/details") && (path.length == 6 || path.length == 8)) {
            return classification(path[3], path.length == 8 ? path[5] : null);
        }
        if (key.startsWith("GET api.storyapp.example/v4/stories/") && path.length == 6 && path[5].equals("suggested")) { return suggestedTags(path[3]); }
        if (key.equals("GET www.storyapp.example/api/v3/autocomplete/tag")) { return tagAutocomplete(call.query.getOrDefault("term", "")); }
        if (key.equals("POST www.storyapp.example/apiv2/updatestorycover")) { return updateStoryCover(call); }
        if (key.equals("POST www.storyapp.example/apiv2/newstory")) { return newStory(call); }
        if (key.equals("POST www.storyapp.example/apiv2/editstory")) { return editPart(call); }
        if (key.equals("POST www.storyapp.example/apiv2/editstorygroup")) { return editStory(call); }
        if (key.equals("POST www.storyapp.example/apiv2/editstorytags")) { return editStoryTags(call); }
        if (key.startsWith("GET www.storyapp.example/api/v3/users/") && path.length == 6 && path[5].equals("stories")) { return writerStories(call, path[4]); }
        if (key.equals("POST www.storyapp.example/apiv2/deletestory")) { return deletePart(call); }
        if (key.equals("POST www.storyapp.example/apiv2/deletestorygroup")) { return deleteStory(call); }
        if (key.startsWith("PUT www.storyapp.example/api/v3/story_parts/") && path.length == 5) { return setPartPublished(call, path[4]); }
        if (key.startsWith("GET www.storyapp.example/api/v3/story_parts/") && path.length == 5) { return writerPart(call, path[4]); }
        if (key.startsWith("PUT api.storyapp.example/v4/users/") && path.length == 8 && path[4].equals("stories") && path[6].equals("position")) {
            return storyPosition(call, path[3], path[5], Integer.parseInt(path[7]));
        }
        // people routes
        if (key.startsWith("GET www.storyapp.example/api/v3/users/") && key.endsWith("/recommended/hot_list_writers") && path.length == 7) {
            return hotListWriters(call, path[4].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("POST www.storyapp.example/api/v3/users/") && path.length == 6 && path[5].equals("contacts")) {
            return contacts(call, path[4].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("GET api.storyapp.example/v4/users/") && path.length == 5 && path[4].equals("activity")) {
            return activityFeed(path[3].toLowerCase(Locale.ROOT));
        }
        if (key.equals("POST www.storyapp.example/apiv2/ignoreuser")) { return ignoreUser(call); }
        if (key.equals("GET www.storyapp.example/api/v3/autocomplete/following_user")) {
            return mentionAutocomplete(call, call.query.getOrDefault("term", "").toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("POST api.tumblr.com/v2/blog/") && path.length == 5 && path[4].equals("post")) {
            return tumblrPost(call, path[3]);
        }
        if (key.equals("GET api.tumblr.com/v2/user/info")) { return tumblrUserInfo(call); }
        if (key.startsWith("GET www.storyapp.example/api/v3/users/") && path.length == 6 && path[5].equals("feed")) {
            return newsFeed(call, path[4].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("GET api.storyapp.example/v4/users/") && key.endsWith("/stories/published") && path.length == 6) {
            return publishedStories(call, path[3].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("GET api.storyapp.example/v4/users/") && path.length == 5 && path[4].equals("follows")) {
            return followStatus(call, path[3].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("GET www.storyapp.example/api/v3/users/") && path.length == 6 && (path[5].equals("followers") || path[5].equals("following"))) {
            return followList(path[4].toLowerCase(Locale.ROOT), path[5].equals("followers"));
        }
        if (call.path.startsWith("/api/v3/users/") && path.length == 7 && path[5].equals("followers")) {
            return follow(call, path[4].toLowerCase(Locale.ROOT), path[6].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("GET www.storyapp.example/api/v3/users/") && key.endsWith("/notifications") && path.length == 6) {
            return notifications(call, path[4].toLowerCase(Locale.ROOT));
        }
        if (call.path.startsWith("/api/v3/users/") && path.length >= 6 && path.length <= 7 && path[5].equals("inbox")) {
            return inbox(call, path[4].toLowerCase(Locale.ROOT), path.length == 7 ? path[6].toLowerCase(Locale.ROOT) : null);
        }
        if (call.host.equals("api.storyapp.example") && call.path.startsWith("/v4/users/") && path.length >= 5 && path.length <= 6 && path[4].equals("messages")) {
            return messageBoard(call, path[3].toLowerCase(Locale.ROOT), path.length == 6 ? path[5] : null);
        }
        if (key.startsWith("GET api.storyapp.example/v4/messages/") && path.length == 4) {
            return boardMessage(path[3]);
        }
        // money routes
        if (key.startsWith("GET adz.storyapp.example/vast/") && path.length == 3) {
            return vastAd(path[2]);
        }
        if (key.equals("POST adz.storyapp.example/api/v2")) {
            return adDecisions(call);
        }
        if (key.equals("GET api.storyapp.example/v5/virtual-currencies/skus")) {
            return ok(seed.get("coinPackages"));
        }
        if (key.startsWith("GET api.storyapp.example/v5/users/") && key.endsWith("/wallet") && path.length == 5) {
            return wallet(call, path[3].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("POST api.storyapp.example/v5/users/") && key.endsWith("/wallet") && path.length == 5) {
            return creditWallet(call, path[3].toLowerCase(Locale.ROOT));
        }
        if (key.equals("GET api.storyapp.example/v4/subscriptions/products")) {
            return ok(seed.get("subscriptionProducts"));
        }
        if (key.startsWith("GET api.storyapp.example/v4/users/") && key.endsWith("/subscriptions") && path.length == 5) {
            return subscriptions(call, path[3].toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("POST api.storyapp.example/v4/users/") && key.endsWith("/subscriptions") && path.length == 5) {
            return validateSubscription(call, path[3].toLowerCase(Locale.ROOT));
        }
        // core-util routes
        if (key.startsWith("GET img.storyapp.example/") && path.length == 2) { return cover(call); }
        return error(404, 1017, "not_found", "Not found: " + call.path);
    }

    /**
     * Username or email with the password; a wrong pair is refused with 400.
     */
    private Reply logIn(Call call) {
        if (seed.has("socialTokens") && seed.getAsJsonObject("socialTokens").has(call.form.get("type"))) {
            return socialLogIn(call);
        }
        if (!"wattpad".equals(call.form.get("type"))) {
            return error(400, 1011, "unsupported_login", "This kind of log-in is not supported here.");
        }
        String login = call.form.getOrDefault("username", "").toLowerCase(Locale.ROOT);
        JsonObject user = users.get(login);
        if (user == null) {
            for (JsonObject candidate : users.values()) {
                if (login.equalsIgnoreCase(candidate.get("email").getAsString())) {
                    user = candidate;
                }
            }
        }
        if (user == null || !passwords.get(name(user)).equals(call.form.get("password"))) {
            return error(400, 1000, "invalid_credentials", "The username or password is incorrect.");
        }
        return session(user);
    }

    private Reply register(Call call) {
        String username = call.form.getOrDefault("username", "");
        String password = call.form.getOrDefault("password", "");
        String email = call.form.getOrDefault("email", "");
        if (username.isEmpty() || password.length() < 6 || !email.contains("@")) {
            return error(400, 1002, "invalid_field", "A username, an email and a password of 6 or more characters are needed.");
        }
        if (users.containsKey(username.toLowerCase(Locale.ROOT))) {
            return error(400, 1003, "username_taken", "That username is already taken.");
        }
        if (users.values().stream().anyMatch(u -> u.has("email") && email.equalsIgnoreCase(u.get("email").getAsString()))) {
            return error(400, 1004, "email_taken", "That email address is already in use.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("name", username);
        user.addProperty("has_accepted_latest_tos", Boolean.parseBoolean(call.form.get("has_accepted_latest_tos")));
        addUser(user, password);
        return session(user);
    }

    /**
     * Private fields (the email) only for the user's own session.
     */
    private Reply userDetails(Call call, String username) {
        JsonObject user = users.get(username.toLowerCase(Locale.ROOT));
        if (user == null) {
            return error(404, 1017, "not_found", "No such user: " + username);
        }
        JsonObject details = user.deepCopy();
        details.addProperty("numLists", numLists(name(user)));
        details.addProperty("following", follows.getOrDefault(call.token == null ? "" : sessions.getOrDefault(call.token, "").toLowerCase(Locale.ROOT), Set.of()).contains(name(user).toLowerCase(Locale.ROOT)));
        if (call.token == null || !name(user).equals(sessions.get(call.token))) {
            details.remove(USER_FIELDS_PRIVATE);
        }
        return ok(details);
    }

    /**
     * The user's own session may set has_accepted_latest_tos, language and the profile fields
     * (genderCode, birthdate, description, website, location; an avatar image in base64, kept as
     * its address) as form fields, and connect or
     * disconnect social accounts; others get 401.
     */
    private Reply updateUser(Call call, String username) {
        JsonObject user = users.get(username.toLowerCase(Locale.ROOT));
        if (user == null) {
            return error(404, 1017, "not_found", "No such user: " + username);
        }
        if (call.token == null || !name(user).equals(sessions.get(call.token))) {
            return error(401, 1015, "unauthorized", "Log in to change this user.");
        }
        if (call.form.containsKey("has_accepted_latest_tos")) {
            user.addProperty("has_accepted_latest_tos", Boolean.parseBoolean(call.form.get("has_accepted_latest_tos")));
        }
        if (call.form.containsKey("language")) {
            user.addProperty("language", Integer.parseInt(call.form.get("language")));
        }
        String avatar = call.form.get("avatar");
        if (avatar != null && avatar.length() > 700_000) {
            return new Reply(413, "Request Entity Too Large");
        } else if (avatar != null) {
            user.addProperty("avatar", "https://img.storyapp.example/useravatar/" + name(user) + "." + Integer.toHexString(avatar.hashCode()) + ".jpg");
        }
        for (String field : new String[]{"genderCode", "birthdate", "description", "website", "location"}) {
            if (call.form.containsKey(field)) {
                user.addProperty(field, call.form.get(field));
            }
        }
        connectServices(user, call.form);
        return ok(user);
    }

    /**
     * The tracked events sent so far, one entry per request: its gzipped JSON body
     * ({events, timestamp, session_id}) as read.
     */
    public List<JsonObject> trackedBatches() {
        return new ArrayList<>(trackedBatches);
    }

    /**
     * Keeps a batch of tracked events; the app counts it as sent only when the answer is "OK".
     */
    private Reply track(Call call) {
        try (Reader reader = new InputStreamReader("gzip".equals(call.contentEncoding)
                ? new GZIPInputStream(new ByteArrayInputStream(call.body)) : new ByteArrayInputStream(call.body),
                StandardCharsets.UTF_8)) {
            trackedBatches.add(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            return error(400, 1, "bad_body", String.valueOf(e));
        }
        return new Reply(200, "OK");
    }

    private Reply experiments(Call call) {
        JsonObject all = seed.getAsJsonObject("experiments");
        JsonObject answer = new JsonObject();
        for (String name : call.query.getOrDefault("experiments", "").split(",")) {
            if (all.has(name)) {
                answer.add(name, all.get(name));
            }
        }
        return ok(answer);
    }

    /**
     * A user's library or archive: GET lists it (or the given stories), POST adds the given
     * stories (moving them out of the other list), DELETE removes them (back to the other list
     * with unarchive=1). Ids are comma-separated in the path.
     */
    private synchronized Reply storyList(Call call, Map<String, Map<String, Long>> all, Map<String, Map<String, Long>> other,
            String user, String ids) {
        Map<String, Long> list = all.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        if (call.method.equals("GET")) {
            JsonArray found = new JsonArray();
            for (Map.Entry<String, Long> entry : list.entrySet()) {
                boolean asked = ids == null || List.of(ids.split(",")).contains(entry.getKey());
                if (entry.getValue() > 0 && asked && stories.containsKey(entry.getKey())) {
                    found.add(storyFor(user, stories.get(entry.getKey())));
                }
            }
            // The reader loads any story through the library route: one asked by id that is not
            // in the library is answered too, and stays out of it.
            for (String id : ids == null || all != libraries ? new String[0] : ids.split(",")) {
                if (list.getOrDefault(id, 0L) <= 0 && stories.containsKey(id)) {
                    found.add(storyFor(user, stories.get(id)));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("stories", found);
            answer.addProperty("total", found.size());
            answer.addProperty("last_sync_timestamp", changeCount);
            return ok(answer);
        }
        if (ids == null || !(call.method.equals("POST") || call.method.equals("DELETE"))) {
            return error(405, 1017, "not_allowed", "Not allowed: " + call.method + " " + call.path);
        }
        JsonArray success = new JsonArray();
        JsonArray notFound = new JsonArray();
        for (String id : ids.split(",")) {
            if (!stories.containsKey(id)) {
                notFound.add(id);
                continue;
            }
            if (call.method.equals("POST")) {
                list.put(id, ++changeCount);
                change(other, user, id, -(++changeCount));
            } else {
                list.put(id, -(++changeCount));
                if ("1".equals(call.query.get("unarchive"))) {
                    change(other, user, id, ++changeCount);
                }
            }
            success.add(id);
        }
        JsonObject failed = new JsonObject();
        failed.add("notFound", notFound);
        JsonObject results = new JsonObject();
        results.add("success", success);
        results.add("failed", failed);
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return ok(answer);
    }

    private void change(Map<String, Map<String, Long>> all, String user, String id, long change) {
        Map<String, Long> list = all.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        if (change > 0 || list.containsKey(id)) {
            list.put(id, change);
        }
    }

    /**
     * The library's changes after the change number "since": each changed story, marked deleted
     * when it left the library.
     */
    private synchronized Reply libraryChanges(Call call, String user) {
        long since = Long.parseLong(call.query.getOrDefault("since", "0"));
        JsonArray changed = new JsonArray();
        for (Map.Entry<String, Long> entry : libraries.getOrDefault(user, new HashMap<>()).entrySet()) {
            if (Math.abs(entry.getValue()) > since && stories.containsKey(entry.getKey())) {
                JsonObject story = storyFor(user, stories.get(entry.getKey()));
                story.addProperty("deleted", entry.getValue() < 0);
                changed.add(story);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("changedStories", changed);
        answer.addProperty("lastSyncTimestamp", changeCount);
        return ok(answer);
    }

    /**
     * One page ("page", from 1) of the home feed seeded under "home": each module's story ids
     * become the stories of its data's "items"; "nextUrl" names the next page while there is one.
     */
    private Reply homePage(Call call) {
        JsonArray pages = seed.getAsJsonArray("home");
        int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
        if (page < 1 || page > pages.size()) {
            return error(404, 1017, "not_found", "No such home page: " + page);
        }
        JsonArray modules = new JsonArray();
        for (JsonElement element : pages.get(page - 1).getAsJsonArray()) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement id : module.getAsJsonObject("data").remove("storyIds").getAsJsonArray()) {
                items.add(stories.get(id.getAsString()).deepCopy());
            }
            JsonObject itemsObject = new JsonObject();
            itemsObject.add("stories", items);
            module.getAsJsonObject("data").add("items", itemsObject);
            modules.add(module);
        }
        JsonObject answer = new JsonObject();
        answer.add("modules", modules);
        if (page < pages.size()) {
            answer.addProperty("nextUrl", "https://" + call.host + call.path + "?page=" + (page + 1));
        }
        return ok(answer);
    }

    private void addUser(JsonObject user, String password) {
        user.addProperty("has_password", true);
        user.addProperty("externalId", String.valueOf(users.size() + 1));
        users.put(name(user).toLowerCase(Locale.ROOT), user);
        passwords.put(name(user), password);
    }

    private Reply session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, name(user));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("ga", new JsonObject());
        answer.add("user", user.deepCopy());
        answer.getAsJsonObject("user").addProperty("numLists", numLists(name(user)));
        return ok(answer);
    }

    /** How many reading lists the user has. */
    private long numLists(String username) {
        return readingLists.values().stream().filter(list -> list.getAsJsonObject("user").get("name").getAsString().equalsIgnoreCase(username)).count();
    }

    private static String name(JsonObject user) {
        return user.get("username").getAsString();
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body.toString());
    }

    /**
     * The structured error form: error_code, error_type and message.
     */
    private static Reply error(int status, int code, String type, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error_code", code);
        body.addProperty("error_type", type);
        body.addProperty("message", message);
        body.add("fields", new JsonArray());
        return new Reply(status, body.toString());
    }

    private static final class Reply {
        final int status;
        final String body;
        /** A binary body, sent instead of body when set. */
        byte[] bytes;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * One request: method, original host (without port), path, query and form fields, and the
     * session token from the Authorization header, the "token" cookie or the wp_token parameter.
     */
    private static final class Call {
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final String token;
        final byte[] body;
        final String contentEncoding;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String hostHeader = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            host = hostHeader.contains(":") ? hostHeader.substring(0, hostHeader.indexOf(':')) : hostHeader;
            path = exchange.getRequestURI().getPath();
            query = parse(exchange.getRequestURI().getRawQuery());
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            body = exchange.getRequestBody().readAllBytes();
            contentEncoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
            token = token(exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().get("Cookie"), query.get("wp_token"));
        }

        private static String token(String authorization, List<String> cookies, String queryToken) {
            if (authorization != null) {
                return authorization.replaceFirst("^(?i)(Bearer|Basic|Token)\\s+", "");
            }
            if (cookies != null) {
                for (String header : cookies) {
                    for (String cookie : header.split(";")) {
                        String[] pair = cookie.trim().split("=", 2);
                        if (pair.length == 2 && pair[0].equals("token")) {
                            return pair[1];
                        }
                    }
                }
            }
            return queryToken;
        }

        private static Map<String, String> parse(String encoded) {
            Map<String, String> values = new HashMap<>();
            if (encoded == null || encoded.isEmpty()) {
                return values;
            }
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
            }
            return values;
        }

        private static String decode(String value) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
    // account handlers

    /**
     * Log-in with a token of a sign-in network ("type" facebook or google): the seed's
     * socialTokens name the account each token of the network's stand-in belongs to.
     */
    private Reply socialLogIn(Call call) {
        JsonObject tokens = seed.getAsJsonObject("socialTokens").getAsJsonObject(call.form.get("type"));
        String token = call.form.getOrDefault("token", "");
        JsonObject user = tokens.has(token) ? users.get(tokens.get(token).getAsString()) : null;
        if (user == null) {
            return error(400, 1001, "invalid_token", "That sign-in could not be used. Please try again.");
        }
        return session(user);
    }

    private final List<String> sentEmails = new CopyOnWriteArrayList<>();

    /** The emails sent so far: "reset:" or "activation:" and the address, in order. */
    public List<String> sentEmails() {
        return new ArrayList<>(sentEmails);
    }

    private JsonObject sessionUser(Call call) {
        String name = call.token == null ? null : sessions.get(call.token);
        return name == null ? null : users.get(name.toLowerCase(Locale.ROOT));
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.has("email") && user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** Sends a password reset email to the account with the given "email"; answers with the address. */
    private Reply sendPasswordReset(Call call) {
        JsonObject user = userByEmail(call.query.getOrDefault("email", ""));
        if (user == null) {
            return error(400, 1017, "not_found", "No account uses that email address.");
        }
        sentEmails.add("reset:" + user.get("email").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("email", user.get("email"));
        return ok(answer);
    }

    /** Sends the logged-in user's activation email again (form field activation_email=true). */
    private Reply sendActivationEmail(Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return error(401, 1015, "unauthorized", "Log in to get an activation email.");
        }
        if (!"true".equals(call.form.get("activation_email"))) {
            return error(400, 1002, "invalid_field", "Nothing to send.");
        }
        sentEmails.add("activation:" + user.get("email").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        return ok(answer);
    }

    /**
     * The logged-in user's new email, confirmed by the password; the address is unverified until
     * activated, and the answer carries a fresh session token.
     */
    private Reply changeEmail(Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return error(401, 1015, "unauthorized", "Log in to change your email.");
        }
        String email = call.form.getOrDefault("email", "");
        if (!passwords.get(name(user)).equals(call.form.get("password"))) {
            return error(400, 1000, "invalid_credentials", "The password is incorrect.");
        }
        if (!email.equals(call.form.get("confirm_email")) || !email.contains("@")) {
            return error(400, 1002, "invalid_field", "That is not a valid email address.");
        }
        JsonObject other = userByEmail(email);
        if (other != null && other != user) {
            return error(400, 1004, "email_taken", "That email address is already in use.");
        }
        user.addProperty("email", email);
        user.addProperty("verified_email", false);
        String token = UUID.randomUUID().toString();
        sessions.remove(call.token);
        sessions.put(token, name(user));
        sentEmails.add("activation:" + email);
        JsonObject answer = new JsonObject();
        answer.addProperty("email", email);
        answer.addProperty("token", token);
        return ok(answer);
    }

    /**
     * The logged-in user's new password (new_password, confirm_password), confirmed by the old one
     * (old_password); the answer carries a fresh session token.
     */
    private Reply changePassword(Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return error(401, 1015, "unauthorized", "Log in to change your password.");
        }
        if (!passwords.get(name(user)).equals(call.form.get("old_password"))) {
            return error(400, 1000, "invalid_credentials", "The password is incorrect.");
        }
        String password = call.form.getOrDefault("new_password", "");
        if (password.isEmpty() || !password.equals(call.form.get("confirm_password"))) {
            return error(400, 1002, "invalid_field", "The new passwords do not match.");
        }
        passwords.put(name(user), password);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", renewSession(call, name(user)));
        return ok(answer);
    }

    /**
     * The logged-in user's new username, confirmed by the password; a name in use is refused. The
     * user's sessions follow the new name (data kept elsewhere by name stays under the old one),
     * and the answer carries it with a fresh session token.
     */
    private Reply changeUsername(Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return error(401, 1015, "unauthorized", "Log in to change your username.");
        }
        String oldName = name(user);
        if (!passwords.get(oldName).equals(call.form.get("password"))) {
            return error(400, 1000, "invalid_credentials", "The password is incorrect.");
        }
        String username = call.form.getOrDefault("username", "");
        if (username.isEmpty()) {
            return error(400, 1002, "invalid_field", "A username is needed.");
        }
        JsonObject other = users.get(username.toLowerCase(Locale.ROOT));
        if (other != null && other != user) {
            return error(400, 1003, "username_taken", "That username is already taken.");
        }
        users.remove(oldName.toLowerCase(Locale.ROOT));
        user.addProperty("username", username);
        users.put(username.toLowerCase(Locale.ROOT), user);
        passwords.put(username, passwords.remove(oldName));
        sessions.replaceAll((token, name) -> name.equals(oldName) ? username : name);
        JsonObject answer = new JsonObject();
        answer.addProperty("username", username);
        answer.addProperty("token", renewSession(call, username));
        return ok(answer);
    }

    /** Replaces the call's session token by a fresh one for the given user, and gives it. */
    private String renewSession(Call call, String username) {
        String token = UUID.randomUUID().toString();
        sessions.remove(call.token);
        sessions.put(token, username);
        return token;
    }

    /**
     * One sign-up field as a query parameter (email, username or password): 200 when it may be
     * used, else 400 with the reason.
     */
    private Reply validateField(Call call) {
        String email = call.query.get("email");
        String username = call.query.get("username");
        String password = call.query.get("password");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(400, 1002, "invalid_field", "That is not a valid email address.");
        }
        if (email != null && users.values().stream().anyMatch(u -> u.has("email") && email.equalsIgnoreCase(u.get("email").getAsString()))) {
            return error(400, 1004, "email_taken", "That email address is already in use.");
        }
        if (username != null && !username.matches("[A-Za-z0-9_]{6,20}")) {
            return error(400, 1002, "invalid_field", "A username has 6 to 20 letters, digits or underscores.");
        }
        if (username != null && users.containsKey(username.toLowerCase(Locale.ROOT))) {
            return error(400, 1003, "username_taken", "That username is already taken.");
        }
        if (password != null && password.length() < 6) {
            return error(400, 1002, "invalid_field", "A password needs 6 or more characters.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("valid", true);
        return ok(answer);
    }
    // settings handlers
    /** The user's connected social accounts as the server keeps them. */
    public JsonObject userConnectedServices(String user) {
        JsonObject services = users.get(user.toLowerCase(Locale.ROOT)).getAsJsonObject("connectedServices");
        return services == null ? new JsonObject() : services;
    }

    /**
     * Connects (fb_access_token, twitter_id) or disconnects (disconnect_facebook, disconnect_twitter)
     * the user's social accounts, kept under "connectedServices".
     */
    private static void connectServices(JsonObject user, Map<String, String> form) {
        if (!user.has("connectedServices")) {
            user.add("connectedServices", new JsonObject());
        }
        JsonObject services = user.getAsJsonObject("connectedServices");
        if (!form.getOrDefault("fb_access_token", "").isEmpty()) {
            services.addProperty("facebook", true);
        }
        if ("true".equals(form.get("disconnect_facebook"))) {
            services.addProperty("facebook", false);
        }
        if (!form.getOrDefault("twitter_id", "").isEmpty()) {
            services.addProperty("twitter", true);
            services.addProperty("twitterId", form.get("twitter_id"));
        }
        if ("true".equals(form.get("disconnect_twitter"))) {
            services.addProperty("twitter", false);
            services.remove("twitterId");
        }
    }

    /**
     * The stories offered to new users: the seeded stories, at most "limit" of them.
     */
    private Reply onboardingStories(Call call) {
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "42"));
        JsonArray found = new JsonArray();
        for (JsonElement story : seed.getAsJsonArray("stories")) {
            if (found.size() < limit) {
                found.add(story);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("stories", found);
        return ok(answer);
    }

    /** Per user (lower case): setting type ("push", ...) to setting name to value ("1" or "0"). */
    private final Map<String, Map<String, Map<String, String>>> userSettings = new ConcurrentHashMap<>();

    /**
     * The user's own notification settings: GET lists those of the "type" query, PUT stores the
     * form field "settings" (a JSON array of {setting, type, value}).
     */
    private synchronized Reply userSettings(Call call, String user) {
        if (call.token == null || !user.equalsIgnoreCase(sessions.get(call.token))) {
            return error(401, 1015, "unauthorized", "Log in to see or change these settings.");
        }
        Map<String, Map<String, String>> byType = userSettings.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        if (call.method.equals("PUT") || call.method.equals("POST")) {
            for (JsonElement element : JsonParser.parseString(call.form.getOrDefault("settings", "[]")).getAsJsonArray()) {
                JsonObject setting = element.getAsJsonObject();
                byType.computeIfAbsent(setting.get("type").getAsString(), t -> new ConcurrentHashMap<>())
                        .put(setting.get("setting").getAsString(), setting.get("value").getAsString());
            }
        }
        String type = call.query.getOrDefault("type", "push");
        JsonArray settings = new JsonArray();
        for (Map.Entry<String, String> entry : byType.getOrDefault(type, new HashMap<>()).entrySet()) {
            JsonObject setting = new JsonObject();
            setting.addProperty("setting", entry.getKey());
            setting.addProperty("type", type);
            setting.addProperty("value", entry.getValue());
            settings.add(setting);
        }
        JsonObject answer = new JsonObject();
        answer.add("settings", settings);
        return ok(answer);
    }

    /** The notification settings of a user as last stored: type to setting name to value. */
    public Map<String, Map<String, String>> userSettings(String user) {
        return userSettings.getOrDefault(user.toLowerCase(Locale.ROOT), new HashMap<>());
    }

    private final List<JsonObject> supportTickets = new CopyOnWriteArrayList<>();

    /** The support tickets received so far, as sent. */
    public List<JsonObject> supportTickets() {
        return new ArrayList<>(supportTickets);
    }

    /**
     * Keeps a ticket (a comment report's ticket comes wrapped under "report"); one without a type
     * or a description is refused.
     */
    private Reply supportTicket(Call call) {
        JsonObject body = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject ticket = body.has("report") ? body.getAsJsonObject("report") : body;
        if (!ticket.has("type") || !ticket.has("description")) {
            return error(400, 1002, "invalid_field", "A ticket needs a type and a description.");
        }
        supportTickets.add(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Ticket created");
        answer.addProperty("code", supportTickets.size());
        return ok(answer);
    }

    /** Comment id -> who reported it (the session's user, "" without one). */
    private final Map<String, Set<String>> commentReporters = new ConcurrentHashMap<>();

    /**
     * A report of the comment "commentid" of the part "id": the reporter is kept, and the comment
     * is escalated once two reporters reported it. A comment the part lacks is refused.
     */
    private synchronized Reply reportComment(Call call) {
        String commentId = call.form.getOrDefault("commentid", "");
        if (partComments.getOrDefault(call.form.getOrDefault("id", ""), new ArrayList<>()).stream()
                .noneMatch(comment -> comment.get("id").getAsString().equals(commentId))) {
            return error(400, 1017, "not_found", "No comment " + commentId);
        }
        Set<String> reporters = commentReporters.computeIfAbsent(commentId, id -> ConcurrentHashMap.newKeySet());
        reporters.add(call.token == null ? "" : sessions.getOrDefault(call.token, ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("escalated", reporters.size() > 1);
        return ok(answer);
    }

    /**
     * The seeded help center articles ("helpCenter") of the path's locale, in the section when the
     * path names one, that carry every label of label_names.
     */
    private Reply helpCenterArticles(Call call) {
        String[] path = call.path.split("/");
        String locale = path[4];
        String section = path.length > 7 && path[5].equals("sections") ? path[6] : null;
        List<String> labels = List.of(call.query.getOrDefault("label_names", "").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement element : seed.getAsJsonObject("helpCenter").getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            List<String> articleLabels = new ArrayList<>();
            article.getAsJsonArray("label_names").forEach(label -> articleLabels.add(label.getAsString()));
            if (article.get("locale").getAsString().equals(locale) && articleLabels.containsAll(labels)
                    && (section == null || article.get("section_id").getAsString().equals(section))) {
                found.add(article);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("articles", found);
        return ok(answer);
    }

    /**
     * The seeded surveys ("surveys") in the session user's language (all of them without a
     * session), with the least time between two surveys.
     */
    private Reply surveys(Call call) {
        JsonObject user = call.token == null ? null : users.get(sessions.getOrDefault(call.token, "").toLowerCase(Locale.ROOT));
        JsonArray found = new JsonArray();
        for (JsonElement element : seed.getAsJsonObject("surveys").getAsJsonArray("surveys")) {
            JsonObject survey = element.getAsJsonObject();
            if (user == null || !survey.has("language") || !user.has("language") || survey.get("language").equals(user.get("language"))) {
                found.add(survey);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("surveys", found);
        answer.add("minIntervalSeconds", seed.getAsJsonObject("surveys").get("minIntervalSeconds"));
        return ok(answer);
    }
    // discover handlers
    /** The story-details zone of the ad network. */
    private static final int STORY_DETAILS_ZONE = 127423;
    /** The sponsors' campaigns on story details, by story id; none until a test runs one. */
    private final Map<String, JsonObject> storySponsors = new ConcurrentHashMap<>();

    /** Runs a campaign in which the sponsor presents the story on its details page. */
    public void sponsorStory(String storyId, String sponsorName, String adLabel) {
        JsonObject customData = new JsonObject();
        customData.addProperty("sponsorName", sponsorName);
        customData.addProperty("sponsorAvatarUrl", "https://img.storyapp.example/sponsors/" + storyId + ".png");
        customData.addProperty("adLabel", adLabel);
        JsonObject decision = campaignDecision(customData, 501, 50, "https://adz.storyapp.example/click/" + storyId,
                "https://adz.storyapp.example/impression/" + storyId);
        decision.addProperty("creativeId", 5001);
        storySponsors.put(storyId, decision);
    }

    /** An ad decision of a campaign: its flight, its tracking addresses and one content's custom data. */
    private static JsonObject campaignDecision(JsonObject customData, int flightId, int campaignId, String clickUrl, String impressionUrl) {
        JsonObject data = new JsonObject();
        data.add("customData", customData);
        JsonObject content = new JsonObject();
        content.add("data", data);
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject decision = new JsonObject();
        decision.addProperty("flightId", flightId);
        decision.addProperty("campaignId", campaignId);
        decision.addProperty("clickUrl", clickUrl);
        decision.addProperty("impressionUrl", impressionUrl);
        decision.add("contents", contents);
        return decision;
    }

    /** A placement in the story-details zone gets its story's campaign; any other gets none. */
    private JsonElement storySponsorDecision(JsonObject placement) {
        JsonObject properties = placement.has("properties") ? placement.getAsJsonObject("properties") : null;
        JsonArray zones = placement.has("zoneIds") ? placement.getAsJsonArray("zoneIds") : new JsonArray();
        for (JsonElement zone : zones) {
            if (zone.getAsInt() == STORY_DETAILS_ZONE && properties != null && properties.has("storyId")
                    && storySponsors.containsKey(properties.get("storyId").getAsString())) {
                return storySponsors.get(properties.get("storyId").getAsString());
            }
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    private final List<String> promotedTrackingHits = new CopyOnWriteArrayList<>();

    /** The tracking calls of promoted content so far, as "event:module". */
    public List<String> promotedTrackingHits() {
        return new ArrayList<>(promotedTrackingHits);
    }

    private Reply promotedTracking(Call call) {
        promotedTrackingHits.add(call.query.get("event") + ":" + call.query.get("module"));
        return new Reply(200, "");
    }

    private final java.util.concurrent.atomic.AtomicInteger searches = new java.util.concurrent.atomic.AtomicInteger();

    /** How many searches (stories, people, reading lists) were asked for. */
    public int searchCount() {
        return searches.get();
    }

    /** Story titles containing the term and tags starting with it, at most 10. */
    private Reply autocomplete(String term) {
        String lower = term.trim().toLowerCase(Locale.ROOT);
        java.util.Set<String> found = new java.util.LinkedHashSet<>();
        List<String> ids = new ArrayList<>(stories.keySet());
        java.util.Collections.sort(ids);
        for (String id : ids) {
            String title = stories.get(id).get("title").getAsString();
            if (!lower.isEmpty() && title.toLowerCase(Locale.ROOT).contains(lower)) {
                found.add(title);
            }
        }
        JsonObject storyTags = seed.getAsJsonObject("storyTags");
        for (String id : storyTags.keySet()) {
            for (JsonElement tag : storyTags.getAsJsonArray(id)) {
                if (!lower.isEmpty() && tag.getAsString().startsWith(lower)) {
                    found.add(tag.getAsString());
                }
            }
        }
        JsonArray answer = new JsonArray();
        found.stream().limit(10).forEach(answer::add);
        return ok(answer);
    }

    /** Users whose username or name contains the query, with their public fields, from the offset on. */
    private Reply searchUsers(String query, int offset) {
        searches.incrementAndGet();
        String lower = query.trim().toLowerCase(Locale.ROOT);
        if (lower.isEmpty()) {
            return error(400, 1001, "invalid_parameter", "A search needs a query.");
        }
        JsonArray found = new JsonArray();
        for (JsonObject user : users.values()) {
            if ((user.get("username").getAsString() + " " + user.get("name").getAsString()).toLowerCase(Locale.ROOT).contains(lower)) {
                JsonObject shown = new JsonObject();
                for (String field : new String[] {"username", "name", "avatar", "description"}) {
                    if (user.has(field)) {
                        shown.add(field, user.get(field));
                    }
                }
                found.add(shown);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size(); i++) {
            page.add(found.get(i));
        }
        return ok(page);
    }

    /** Reading lists whose name contains the query. */
    private Reply searchReadingLists(String query) {
        searches.incrementAndGet();
        String lower = query.trim().toLowerCase(Locale.ROOT);
        if (lower.isEmpty()) {
            return error(400, 1001, "invalid_parameter", "A search needs a query.");
        }
        JsonArray found = new JsonArray();
        for (JsonObject list : readingLists.values()) {
            if (list.get("name").getAsString().toLowerCase(Locale.ROOT).contains(lower)) {
                found.add(list.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("lists", found);
        return ok(answer);
    }

    /**
     * The stories that share a tag with the given one (not itself), by id, at most "limit".
     */
    private Reply similarStories(String id, int limit) {
        JsonObject storyTags = seed.getAsJsonObject("storyTags");
        JsonArray tags = storyTags.has(id) ? storyTags.getAsJsonArray(id) : new JsonArray();
        List<String> ids = new ArrayList<>(stories.keySet());
        java.util.Collections.sort(ids);
        JsonArray similar = new JsonArray();
        for (String other : ids) {
            boolean shared = false;
            for (JsonElement tag : tags) {
                shared |= !other.equals(id) && storyTags.has(other) && storyTags.getAsJsonArray(other).contains(tag);
            }
            if (shared && similar.size() < limit) {
                similar.add(stories.get(other).deepCopy());
            }
        }
        return ok(similar);
    }

    /**
     * Story search. A "query" that starts with "#" names a tag (the stories the seed's "storyTags"
     * gives it); other words must all be in the title or description; "length" short keeps the
     * stories of 1 to 3 parts, long those of 4 or more. Paged by "offset" and
     * "limit" (10), with "nextUrl" while more remain; each story carries its tags. An empty query
     * is refused.
     */
    /**
     * One story with its tags and "tagRankings": for each of its tags, its place among the
     * stories with that tag by read count (then id), and how many stories have the tag.
     */
    private Reply storyDetails(Call call, String id) {
        JsonObject storyTags = seed.getAsJsonObject("storyTags");
        JsonObject story = storyFor(call.token == null ? null : sessions.get(call.token), stories.get(id));
        JsonArray tags = storyTags.has(id) ? storyTags.getAsJsonArray(id).deepCopy() : new JsonArray();
        story.add("tags", tags);
        JsonArray rankings = new JsonArray();
        for (JsonElement tag : tags) {
            List<String> tagged = new ArrayList<>();
            for (String other : stories.keySet()) {
                if (storyTags.has(other) && storyTags.getAsJsonArray(other).contains(tag)) {
                    tagged.add(other);
                }
            }
            tagged.sort(java.util.Comparator.comparingInt((String other) -> -readCount(stories.get(other))).thenComparing(other -> other));
            JsonObject ranking = new JsonObject();
            ranking.add("name", tag);
            ranking.addProperty("rank", tagged.indexOf(id) + 1);
            ranking.addProperty("totalStories", tagged.size());
            rankings.add(ranking);
        }
        story.add("tagRankings", rankings);
        return ok(story);
    }

    private static int readCount(JsonObject story) {
        return story.has("readCount") ? story.get("readCount").getAsInt() : 0;
    }

    /**
     * A new reading list of the signed-in user, named by the form's "name": a blank name or one
     * of the user's lists already has is refused.
     */
    private synchronized Reply createReadingList(Call call) {
        String user = call.token == null ? null : sessions.get(call.token);
        if (user == null) {
            return error(401, 1016, "unauthorized", "Log in to create a reading list.");
        }
        String name = call.form.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return error(400, 1001, "invalid_parameter", "A reading list needs a name.");
        }
        for (JsonObject list : readingLists.values()) {
            if (list.getAsJsonObject("user").get("name").getAsString().equals(user) && list.get("name").getAsString().equalsIgnoreCase(name)) {
                return error(400, 1001, "invalid_parameter", "You already have a reading list with this name.");
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("id", String.valueOf(lastListId.incrementAndGet()));
        list.addProperty("name", name);
        list.addProperty("numStories", 0);
        JsonObject owner = new JsonObject();
        owner.addProperty("name", user);
        list.add("user", owner);
        readingLists.put(list.get("id").getAsString(), list);
        readingListStories.put(list.get("id").getAsString(), new CopyOnWriteArrayList<>());
        return ok(list);
    }

    /**
     * A reading list's stories: GET lists them (a page of "limit" from "offset" where a limit is
     * given, with "nextUrl" while more remain), POST adds the form's "stories" (comma separated),
     * DELETE removes the one in the path; only the list's owner may change it.
     */
    private synchronized Reply readingListStories(Call call, String listId, String storyId) {
        JsonObject list = readingLists.get(listId);
        List<String> ids = readingListStories.get(listId);
        if (!call.method.equals("GET")) {
            String owner = list.getAsJsonObject("user").get("name").getAsString();
            if (call.token == null || !owner.equals(sessions.get(call.token))) {
                return error(403, 1014, "forbidden", "Only the list's owner can change it.");
            }
            if (call.method.equals("POST")) {
                for (String id : call.form.getOrDefault("stories", "").split(",")) {
                    if (stories.containsKey(id) && !ids.contains(id)) {
                        ids.add(id);
                    }
                }
            } else if (call.method.equals("DELETE")) {
                ids.remove(storyId);
            }
            list.addProperty("numStories", ids.size());
        }
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", String.valueOf(ids.size())));
        JsonArray listed = new JsonArray();
        for (int i = offset; i < Math.min(ids.size(), offset + limit); i++) {
            listed.add(storyFor(call.token == null ? null : sessions.get(call.token), stories.get(ids.get(i))));
        }
        JsonObject answer = list.deepCopy();
        answer.add("stories", listed);
        if (offset + limit < ids.size()) {
            answer.addProperty("nextUrl", "https://" + call.host + call.path + "?limit=" + limit + "&offset=" + (offset + limit));
        }
        return ok(answer);
    }

    /**
     * Stories recommended to the signed-in user: those not in their library, by id; paged by
     * "offset" and "limit" (10), with "nextUrl" while more remain.
     */
    private Reply recommendedStories(Call call) {
        String user = call.token == null ? null : sessions.get(call.token);
        Map<String, Long> library = user == null ? new HashMap<>() : libraries.getOrDefault(user.toLowerCase(Locale.ROOT), new HashMap<>());
        List<String> ids = new ArrayList<>();
        for (String id : stories.keySet()) {
            if (library.getOrDefault(id, -1L) < 0) {
                ids.add(id);
            }
        }
        java.util.Collections.sort(ids);
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(ids.size(), offset + limit); i++) {
            page.add(stories.get(ids.get(i)).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("stories", page);
        if (offset + limit < ids.size()) {
            answer.addProperty("nextUrl", "https://" + call.host + call.path + "?filter=recommended&limit=" + limit + "&offset=" + (offset + limit));
        }
        return ok(answer);
    }

    private Reply searchStories(Call call) {
        searches.incrementAndGet();
        String query = call.query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return error(400, 1001, "invalid_parameter", "A search needs a query.");
        }
        JsonObject storyTags = seed.getAsJsonObject("storyTags");
        List<String> ids = new ArrayList<>(stories.keySet());
        java.util.Collections.sort(ids);
        JsonArray found = new JsonArray();
        for (String id : ids) {
            JsonObject story = stories.get(id).deepCopy();
            story.add("tags", storyTags.has(id) ? storyTags.get(id).deepCopy() : new JsonArray());
            String text = (story.get("title").getAsString() + " " + story.get("description").getAsString()).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : query.split("\\s+")) {
                matches &= word.startsWith("#") ? story.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(word.substring(1))) : text.contains(word);
            }
            String length = call.query.get("length");
            if ("short".equals(length) || "long".equals(length)) {
                matches &= story.get("numParts").getAsInt() < 4 == "short".equals(length);
            }
            if (matches) {
                found.add(story);
            }
        }
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            page.add(found.get(i));
        }
        JsonArray refine = new JsonArray();
        for (JsonElement story : found) {
            for (JsonElement tag : story.getAsJsonObject().getAsJsonArray("tags")) {
                if (!refine.contains(tag) && !query.contains("#" + tag.getAsString())) {
                    refine.add(tag);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("stories", page);
        answer.add("tags", refine);
        answer.addProperty("total", found.size());
        if (offset + limit < found.size()) {
            answer.addProperty("nextUrl", "https://" + call.host + call.path + "?query="
                    + java.net.URLEncoder.encode(call.query.get("query"), StandardCharsets.UTF_8) + "&limit=" + limit + "&offset=" + (offset + limit)
                    + (call.query.containsKey("length") ? "&length=" + call.query.get("length") : ""));
        }
        return ok(answer);
    }
    // library handlers
    /** One reading list, with its story count and cover. */
    private synchronized Reply readingList(String listId) {
        JsonObject list = readingLists.get(listId);
        if (list == null) {
            return error(404, 1017, "not_found", "No reading list " + listId);
        }
        JsonObject copy = list.deepCopy();
        copy.addProperty("numStories", readingListStories.getOrDefault(listId, List.of()).size());
        addCover(copy, listId);
        // The list's tags: those of its stories, each once, in the order they come.
        JsonObject storyTags = seed.getAsJsonObject("storyTags");
        JsonArray tags = new JsonArray();
        for (String storyId : readingListStories.getOrDefault(listId, List.of())) {
            for (JsonElement tag : storyTags.has(storyId) ? storyTags.getAsJsonArray(storyId) : new JsonArray()) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        copy.add("tags", tags);
        return ok(copy);
    }

    /** The user's reading lists (with their covers), in the order they were made or moved to. */
    private synchronized Reply userReadingLists(String user) {
        JsonArray lists = new JsonArray();
        readingLists.values().stream()
                .filter(list -> list.getAsJsonObject("user").get("name").getAsString().equalsIgnoreCase(user))
                .sorted(READING_LIST_ORDER)
                .forEach(list -> {
                    JsonObject copy = list.deepCopy();
                    copy.addProperty("numStories", readingListStories.getOrDefault(list.get("id").getAsString(), List.of()).size());
                    addCover(copy, list.get("id").getAsString());
                    lists.add(copy);
                });
        JsonObject answer = new JsonObject();
        answer.add("lists", lists);
        return ok(answer);
    }

    /** A list's cover is its first story's (which the cover route serves); an empty list has none. */
    private void addCover(JsonObject list, String listId) {
        List<String> ids = readingListStories.getOrDefault(listId, List.of());
        if (!ids.isEmpty() && stories.containsKey(ids.get(0)) && stories.get(ids.get(0)).has("cover")) {
            list.add("cover", stories.get(ids.get(0)).get("cover"));
        }
    }

    /** Lists by the position they were moved to, then in the order they were made. */
    private static final java.util.Comparator<JsonObject> READING_LIST_ORDER = java.util.Comparator
            .comparing((JsonObject list) -> list.has("position") ? list.get("position").getAsLong() : Long.MAX_VALUE)
            .thenComparing(list -> Long.parseLong(list.get("id").getAsString()));

    /**
     * Changes a reading list (only its owner may): "name" renames it (a name another of the
     * owner's lists has is refused), "position" moves it among the owner's lists, "stories" (all
     * of its story ids, comma separated) puts its stories in that order.
     */
    private synchronized Reply updateReadingList(Call call, String listId) {
        String user = call.token == null ? null : sessions.get(call.token);
        JsonObject list = readingLists.get(listId);
        if (list == null) {
            return error(404, 1017, "not_found", "No reading list " + listId);
        }
        String owner = list.getAsJsonObject("user").get("name").getAsString();
        if (user == null || !owner.equals(user)) {
            return error(403, 1016, "forbidden", "Only the owner may change a reading list.");
        }
        List<JsonObject> owned = readingLists.values().stream()
                .filter(other -> other.getAsJsonObject("user").get("name").getAsString().equals(owner))
                .sorted(READING_LIST_ORDER).collect(java.util.stream.Collectors.toList());
        String name = call.form.get("name");
        if (name != null) {
            if (name.trim().isEmpty() || owned.stream().anyMatch(other -> other != list && other.get("name").getAsString().equals(name))) {
                return error(400, 1015, "invalid_name", "You already have a reading list with this name.");
            }
            list.addProperty("name", name);
        }
        String position = call.form.get("position");
        if (position != null) {
            owned.remove(list);
            owned.add(Math.max(0, Math.min(owned.size(), Integer.parseInt(position))), list);
            for (int i = 0; i < owned.size(); i++) {
                owned.get(i).addProperty("position", i);
            }
        }
        String order = call.form.get("stories");
        if (order != null) {
            List<String> ids = readingListStories.get(listId);
            List<String> ordered = order.isEmpty() ? List.of() : List.of(order.split(","));
            if (ordered.size() != ids.size() || !ordered.containsAll(ids)) {
                return error(400, 1018, "invalid_order", "The order must name each of the list's stories once.");
            }
            ids.clear();
            ids.addAll(ordered);
        }
        return ok(list.deepCopy());
    }

    /** Deletes a reading list with its stories; only its owner may. */
    private synchronized Reply deleteReadingList(Call call, String listId) {
        String user = call.token == null ? null : sessions.get(call.token);
        JsonObject list = readingLists.get(listId);
        if (list == null) {
            return error(404, 1017, "not_found", "No reading list " + listId);
        }
        if (user == null || !list.getAsJsonObject("user").get("name").getAsString().equals(user)) {
            return error(403, 1016, "forbidden", "Only the owner may delete a reading list.");
        }
        readingLists.remove(listId);
        readingListStories.remove(listId);
        return ok(new JsonObject());
    }

    /** Ids of reading lists made here, so that none is given twice after a deletion. */
    private final java.util.concurrent.atomic.AtomicLong lastListId = new java.util.concurrent.atomic.AtomicLong(100000);
    /** Device token to the user whose pushes go to it. */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    /**
     * Registers the logged-in user's device token (replacing "old_device_token"), or on DELETE
     * stops pushes to it.
     */
    private synchronized Reply pushToken(Call call) {
        JsonObject user = sessionUser(call);
        String token = call.form.getOrDefault("device_token", call.query.get("device_token"));
        if (token == null || token.isEmpty()) {
            return error(400, 1000, "missing_parameter", "device_token is required");
        }
        if (call.method.equals("DELETE")) {
            pushTokens.remove(token);
            return ok(new JsonObject());
        }
        if (user == null) {
            return error(401, 1015, "unauthorized", "Log in to register for pushes.");
        }
        if (call.form.containsKey("old_device_token")) {
            pushTokens.remove(call.form.get("old_device_token"));
        }
        pushTokens.put(token, user.get("username").getAsString());
        // The answer names the push topics this server enables.
        JsonObject reply = new JsonObject();
        reply.add("gcm_topics", seed.get("pushTopics"));
        return ok(reply);
    }

    /** The user whose pushes go to the device token, or null. */
    public String pushTokenUser(String token) {
        return pushTokens.get(token);
    }

    // reader handlers

    /** A part's details as a reader gets them; its writer gets the writer's copy. */
    private Reply storyPart(Call call, String partId) {
        String writer = call.token == null ? null : sessions.get(call.token);
        if ((writer != null && storyOfPart(writer, partId) != null) || storyOfPart(partId) == null) {
            return writerPart(call, partId);
        }
        JsonObject part = partJson(partId).deepCopy();
        part.addProperty("lockedContent", locked(writer, partId));
        return ok(part);
    }
    // reader2 handlers
    /** The part's paragraphs that have comments, with how many: {paragraphs: [{id, commentCount}]}. */
    private synchronized Reply partParagraphs(String partId) {
        if (storyOfPart(partId) == null) {
            return error(400, 1017, "not_found", "Story part not found");
        }
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject comment : partComments.getOrDefault(partId, new ArrayList<>())) {
            if (comment.has("paragraphId")) {
                counts.merge(comment.get("paragraphId").getAsString(), 1, Integer::sum);
            }
        }
        JsonArray paragraphs = new JsonArray();
        counts.forEach((id, count) -> {
            JsonObject paragraph = new JsonObject();
            paragraph.addProperty("id", id);
            paragraph.addProperty("commentCount", count);
            paragraphs.add(paragraph);
        });
        JsonObject reply = new JsonObject();
        reply.add("paragraphs", paragraphs);
        return ok(reply);
    }

    /** Puts a comment by the user on a paragraph of the part, as if posted there. */
    public synchronized void addParagraphComment(String partId, String paragraphId, String username, String body) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c" + (++commentCount));
        comment.addProperty("partId", partId);
        comment.addProperty("paragraphId", paragraphId);
        comment.addProperty("body", body);
        JsonObject author = new JsonObject();
        author.addProperty("name", username);
        comment.add("author", author);
        comment.addProperty("createDate", "2020-03-02T10:00:00Z");
        partComments.computeIfAbsent(partId, id -> new ArrayList<>()).add(comment);
        countComments(partId);
    }

    /** The sponsored-preface campaigns running, by story id: none unless a test runs one. */
    private final Map<String, JsonObject> prefaceCampaigns = new ConcurrentHashMap<>();
    private final List<String> prefaceTrackingHits = new CopyOnWriteArrayList<>();

    /** Runs a sponsored-preface campaign on the story: the ad network then serves its preface. */
    public void runPrefaceCampaign(String storyId, String sponsorName, String sponsorMessage) {
        JsonObject customData = new JsonObject();
        customData.addProperty("sponsorName", sponsorName);
        customData.addProperty("sponsorMessage", sponsorMessage);
        customData.addProperty("adLabel", "Sponsored");
        prefaceCampaigns.put(storyId, campaignDecision(customData, 77, 7, "https://adz.storyapp.example/preface/click/" + storyId,
                "https://adz.storyapp.example/preface/impression/" + storyId));
    }

    /** The preface impressions and clicks counted so far, as "event:storyId". */
    public List<String> prefaceTrackingHits() {
        return new ArrayList<>(prefaceTrackingHits);
    }

    /** The preface decision for a placement naming a story with a running campaign, else null. */
    private JsonElement prefaceDecision(JsonObject placement) {
        JsonObject properties = placement.has("properties") ? placement.getAsJsonObject("properties") : null;
        JsonObject decision = properties != null && properties.has("storyId")
                ? prefaceCampaigns.get(properties.get("storyId").getAsString()) : null;
        return decision != null ? decision.deepCopy() : com.google.gson.JsonNull.INSTANCE;
    }

    private Reply prefaceTracking(String event, String storyId) {
        prefaceTrackingHits.add(event + ":" + storyId);
        return new Reply(200, "");
    }

    /** Stories whose readers are offered a subscription between parts. */
    private final Set<String> subscriptionOffers = ConcurrentHashMap.newKeySet();

    /** Offers the story's readers a subscription in the interstitial after each part but its last. */
    public void offerSubscription(String storyId) {
        subscriptionOffers.add(storyId);
    }

    /**
     * The interstitial after a part: after a story's last part, the writer and their stories;
     * otherwise a subscription offer when the story has one, else up to 3 stories sharing a tag
     * with its story, else the story's writer to follow.
     */
    private Reply interstitial(Call call) {
        String storyId = call.query.get("story_id");
        JsonObject story = storyId == null ? null : stories.get(storyId);
        if (story == null) {
            return error(404, 1017, "not_found", "No story " + storyId);
        }
        JsonArray storyParts = seed.getAsJsonObject("storyParts").getAsJsonArray(storyId);
        String writerName = story.getAsJsonObject("user").get("name").getAsString();
        if (storyParts != null && storyParts.size() > 0
                && storyParts.get(storyParts.size() - 1).getAsJsonObject().get("id").getAsString().equals(call.query.get("part_id"))) {
            JsonObject author = new JsonObject();
            author.addProperty("type", "full_page_author");
            JsonObject writer = new JsonObject();
            writer.addProperty("username", writerName);
            author.add("user", writer);
            JsonArray theirs = new JsonArray();
            for (String id : new java.util.TreeSet<>(stories.keySet())) {
                if (writerName.equals(stories.get(id).getAsJsonObject("user").get("name").getAsString())) {
                    theirs.add(stories.get(id).deepCopy());
                }
            }
            author.add("stories", theirs);
            return ok(author);
        }
        if (subscriptionOffers.contains(storyId)) {
            JsonObject offer = new JsonObject();
            offer.addProperty("type", "subscription");
            offer.addProperty("impressionId", storyId + "-" + call.query.get("part_id"));
            return ok(offer);
        }
        JsonArray similar = JsonParser.parseString(similarStories(storyId, 3).body).getAsJsonArray();
        JsonObject body = new JsonObject();
        body.addProperty("impressionId", storyId + "-" + call.query.get("part_id"));
        if (similar.size() > 0) {
            body.addProperty("type", "recommended_stories");
            body.addProperty("title", "More stories like this");
            body.add("stories", similar);
        } else {
            JsonObject writer = new JsonObject();
            writer.addProperty("username", story.getAsJsonObject("user").get("name").getAsString());
            JsonArray users = new JsonArray();
            users.add(writer);
            body.addProperty("type", "recommended_users");
            body.addProperty("title", "Writers to follow");
            body.add("users", users);
        }
        return ok(body);
    }

    /** Per user (lower case): the paid parts bought with coins. */
    private final Map<String, Set<String>> boughtParts = new ConcurrentHashMap<>();

    /** A part's price in coins (seed "paidParts"); 0 for a free part. */
    private int partPrice(String partId) {
        JsonObject paid = seed.getAsJsonObject("paidParts");
        return paid != null && paid.has(partId) ? paid.get(partId).getAsInt() : 0;
    }

    /** Whether the user owns the part: free, or bought. */
    public boolean ownsPart(String username, String partId) {
        return partPrice(partId) == 0 || boughtParts.getOrDefault(username.toLowerCase(Locale.ROOT), new HashSet<>()).contains(partId);
    }

    /** A copy of the story as the user (null: signed out) gets it: a paid part they do not own is "lockedContent". */
    private JsonObject storyFor(String user, JsonObject story) {
        JsonObject copy = story.deepCopy();
        for (JsonElement part : copy.has("parts") ? copy.getAsJsonArray("parts") : new JsonArray()) {
            part.getAsJsonObject().addProperty("lockedContent", locked(user, part.getAsJsonObject().get("id").getAsString()));
        }
        return copy;
    }

    /** Whether the part is paid and not owned by the user (null: signed out). */
    private boolean locked(String user, String partId) {
        return user == null ? partPrice(partId) > 0 : !ownsPart(user, partId);
    }

    /** The story's parts with their prices and whether the signed-in user owns them: {parts: [{id, price, purchased}]}. */
    private Reply paidContentMetadata(Call call, String storyId) {
        JsonArray storyParts = seed.getAsJsonObject("storyParts").getAsJsonArray(storyId);
        if (storyParts == null) {
            return error(400, 1017, "not_found", "Story not found");
        }
        String user = call.token == null ? null : sessions.get(call.token);
        JsonArray parts = new JsonArray();
        for (JsonElement element : storyParts) {
            String id = element.getAsJsonObject().get("id").getAsString();
            JsonObject part = new JsonObject();
            part.addProperty("id", id);
            part.addProperty("price", partPrice(id));
            part.addProperty("purchased", user != null ? ownsPart(user, id) : partPrice(id) == 0);
            parts.add(part);
        }
        JsonObject body = new JsonObject();
        body.add("parts", parts);
        return ok(body);
    }

    /** Spends the user's coins on a paid part: status success, or insufficient_funds leaving the wallet as it was. */
    private synchronized Reply buyPart(Call call, String username, String partId) {
        if (call.token == null || !username.equals(sessions.get(call.token))) {
            return error(401, 1000, "unauthorized", "Not logged in as this user.");
        }
        JsonObject body = new JsonObject();
        int price = partPrice(partId);
        if (!ownsPart(username, partId)) {
            int balance = coins.getOrDefault(username, 0);
            if (balance < price) {
                body.addProperty("status", "insufficient_funds");
                return ok(body);
            }
            coins.put(username, balance - price);
            boughtParts.computeIfAbsent(username, u -> ConcurrentHashMap.newKeySet()).add(partId);
        }
        body.addProperty("status", "success");
        return ok(body);
    }

    /** Comment id -> its replies, oldest first. */
    private final Map<String, List<JsonObject>> commentReplies = new ConcurrentHashMap<>();

    /** A part's comment (never a reply) by id, or null. */
    private JsonObject findComment(String commentId) {
        for (List<JsonObject> comments : partComments.values()) {
            for (JsonObject comment : comments) {
                if (comment.get("id").getAsString().equals(commentId)) {
                    return comment;
                }
            }
        }
        return null;
    }

    /** The comment with its replies under "replies" ({..., replies, nextUrl: null}). */
    private synchronized Reply commentReplies(String commentId) {
        JsonObject comment = findComment(commentId);
        if (comment == null) {
            return error(400, 1017, "not_found", "No comment " + commentId);
        }
        JsonObject page = comment.deepCopy();
        JsonArray replies = new JsonArray();
        commentReplies.getOrDefault(commentId, new ArrayList<>()).forEach(replies::add);
        page.add("replies", replies);
        page.add("nextUrl", null);
        return ok(page);
    }

    /** Adds the signed-in user's reply (JSON {body}) to the comment, and counts it on it. */
    private synchronized Reply replyToComment(Call call, String commentId) {
        JsonObject parent = findComment(commentId);
        String user = call.token == null ? null : sessions.get(call.token);
        if (user == null) {
            return error(401, 1000, "unauthorized", "Not logged in.");
        }
        if (parent == null) {
            return error(400, 1017, "not_found", "No comment " + commentId);
        }
        JsonElement body = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
        String text = body.isJsonObject() && body.getAsJsonObject().has("body") ? body.getAsJsonObject().get("body").getAsString().trim() : "";
        if (text.isEmpty()) {
            return error(400, 1001, "invalid_parameter", "A comment needs a body.");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "c" + (++commentCount));
        reply.addProperty("partId", parent.get("partId").getAsString());
        reply.addProperty("parentId", commentId);
        reply.addProperty("body", text);
        JsonObject author = new JsonObject();
        author.addProperty("name", users.get(user.toLowerCase(Locale.ROOT)).get("username").getAsString());
        reply.add("author", author);
        reply.addProperty("createDate", "2020-03-02T10:00:00Z");
        commentReplies.computeIfAbsent(commentId, id -> new ArrayList<>()).add(reply);
        parent.addProperty("replyCount", commentReplies.get(commentId).size());
        return ok(reply);
    }

    /** The bodies of a comment's replies, oldest first. */
    public List<String> replyBodies(String commentId) {
        List<String> bodies = new ArrayList<>();
        commentReplies.getOrDefault(commentId, new ArrayList<>()).forEach(c -> bodies.add(c.get("body").getAsString()));
        return bodies;
    }

    /** Part id -> its comments, oldest first. */
    private final Map<String, List<JsonObject>> partComments = new ConcurrentHashMap<>();
    private int commentCount;

    /**
     * A part's comments, or a paragraph's when one is given: GET lists them ({comments, nextUrl:
     * null}); POST adds the signed-in user's comment (JSON {body}), counts it on the part and
     * answers it with its new id.
     */
    private synchronized Reply partComments(Call call, String partId, String paragraphId) {
        if (storyOfPart(partId) == null) {
            return error(400, 1017, "not_found", "Story part not found");
        }
        List<JsonObject> comments = partComments.computeIfAbsent(partId, id -> new ArrayList<>());
        if (call.method.equals("GET")) {
            JsonObject page = new JsonObject();
            JsonArray list = new JsonArray();
            comments.stream().filter(comment -> paragraphId == null || comment.has("paragraphId")
                    && comment.get("paragraphId").getAsString().equals(paragraphId)).forEach(list::add);
            page.add("comments", list);
            page.add("nextUrl", null);
            return ok(page);
        }
        String user = call.token == null ? null : sessions.get(call.token);
        if (user == null) {
            return error(401, 1000, "unauthorized", "Not logged in.");
        }
        JsonElement body = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
        String text = body.isJsonObject() && body.getAsJsonObject().has("body") ? body.getAsJsonObject().get("body").getAsString().trim() : "";
        if (text.isEmpty()) {
            return error(400, 1001, "invalid_parameter", "A comment needs a body.");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c" + (++commentCount));
        comment.addProperty("partId", partId);
        if (paragraphId != null) {
            comment.addProperty("paragraphId", paragraphId);
        }
        comment.addProperty("body", text);
        JsonObject author = new JsonObject();
        author.addProperty("name", users.get(user.toLowerCase(Locale.ROOT)).get("username").getAsString());
        comment.add("author", author);
        comment.addProperty("createDate", "2020-03-02T10:00:00Z");
        comments.add(comment);
        countComments(partId);
        return ok(comment);
    }

    /** Sets the part's commentCount to how many comments it holds (paragraph comments too). */
    private void countComments(String partId) {
        if (storyOfPart(partId) != null) {
            partJson(partId).addProperty("commentCount", partComments.getOrDefault(partId, new ArrayList<>()).size());
        }
    }

    /** Deletes a comment; only its author may. */
    private synchronized Reply deleteComment(Call call, String commentId) {
        String user = call.token == null ? null : sessions.get(call.token);
        if (user == null) {
            return error(401, 1000, "unauthorized", "Not logged in.");
        }
        for (List<JsonObject> comments : partComments.values()) {
            for (JsonObject comment : comments) {
                if (comment.get("id").getAsString().equals(commentId)) {
                    if (!comment.getAsJsonObject("author").get("name").getAsString().equalsIgnoreCase(user)) {
                        return error(403, 1002, "forbidden", "Only the author may delete a comment.");
                    }
                    comments.remove(comment);
                    countComments(comment.get("partId").getAsString());
                    return ok(new JsonObject());
                }
            }
        }
        return error(400, 1017, "not_found", "No comment " + commentId);
    }

    /** The bodies of a part's comments, oldest first. */
    public List<String> commentBodies(String partId) {
        List<String> bodies = new ArrayList<>();
        partComments.getOrDefault(partId, new ArrayList<>()).forEach(c -> bodies.add(c.get("body").getAsString()));
        return bodies;
    }

    /** Part id -> the users (lower case) whose vote is on it. */
    private final Map<String, Set<String>> partVoters = new ConcurrentHashMap<>();

    /**
     * The signed-in user's vote on a part: POST adds it, DELETE takes it back; the part's voteCount
     * follows. Answers the part's votes.
     */
    private synchronized Reply partVote(Call call, String partId) {
        String user = call.token == null ? null : sessions.get(call.token);
        if (user == null) {
            return error(401, 1000, "unauthorized", "Not logged in.");
        }
        String storyId = storyOfPart(partId);
        if (storyId == null) {
            return error(400, 1017, "not_found", "Story part not found");
        }
        Set<String> voters = partVoters.computeIfAbsent(partId, id -> new HashSet<>());
        boolean changed = call.method.equals("DELETE") ? voters.remove(user.toLowerCase(Locale.ROOT)) : voters.add(user.toLowerCase(Locale.ROOT));
        JsonObject part = partJson(partId);
        int votes = part.has("voteCount") ? part.get("voteCount").getAsInt() : 0;
        if (changed) {
            votes += call.method.equals("DELETE") ? -1 : 1;
            part.addProperty("voteCount", votes);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("votes", votes);
        return ok(reply);
    }

    /** How many votes the part has. */
    public int partVotes(String partId) {
        JsonObject part = partJson(partId);
        return part.has("voteCount") ? part.get("voteCount").getAsInt() : 0;
    }

    private JsonObject partJson(String partId) {
        for (JsonElement element : stories.get(storyOfPart(partId)).getAsJsonArray("parts")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(partId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** User (lower case) -> story id -> the user's position in it ({part_id, position}). */
    private final Map<String, Map<String, JsonObject>> readingPositions = new ConcurrentHashMap<>();

    /**
     * The signed-in user's reading position: POST stores it (story_id, part_id, position) when the
     * part is in the story; GET gives the one kept for the story of the part "id" ({} when none).
     */
    private Reply readingPosition(Call call) {
        String user = call.token == null ? null : sessions.get(call.token);
        if (user == null) {
            return error(401, 1000, "unauthorized", "Not logged in.");
        }
        Map<String, JsonObject> positions = readingPositions.computeIfAbsent(user.toLowerCase(Locale.ROOT), u -> new ConcurrentHashMap<>());
        if (call.method.equals("GET")) {
            String storyId = storyOfPart(call.query.get("id"));
            return ok(storyId != null && positions.containsKey(storyId) ? positions.get(storyId) : new JsonObject());
        }
        String storyId = call.form.get("story_id");
        String partId = call.form.get("part_id");
        if (storyId == null || !storyId.equals(storyOfPart(partId))) {
            return error(400, 1001, "invalid_parameter", "No part " + partId + " in story " + storyId);
        }
        JsonObject position = new JsonObject();
        position.addProperty("part_id", partId);
        position.addProperty("position", Double.parseDouble(call.form.getOrDefault("position", "0")));
        positions.put(storyId, position);
        return ok(position);
    }

    private String storyOfPart(String partId) {
        for (Map.Entry<String, JsonObject> story : stories.entrySet()) {
            if (story.getValue().has("parts")) {
                for (JsonElement part : story.getValue().getAsJsonArray("parts")) {
                    if (part.getAsJsonObject().get("id").getAsString().equals(partId)) {
                        return story.getKey();
                    }
                }
            }
        }
        return null;
    }

    /** Part id -> the part's text (paragraphs as <p data-p-id=...> lines). */
    private final Map<String, String> partTexts = new ConcurrentHashMap<>();

    /** Gives the seeded stories their parts ("storyParts": story id -> parts with their text). */
    private void addStoryParts() {
        JsonObject storyParts = seed.getAsJsonObject("storyParts");
        for (String storyId : storyParts.keySet()) {
            JsonArray parts = new JsonArray();
            for (JsonElement element : storyParts.getAsJsonArray(storyId)) {
                JsonObject part = element.getAsJsonObject().deepCopy();
                partTexts.put(part.get("id").getAsString(), part.remove("text").getAsString());
                part.addProperty("length", partTexts.get(part.get("id").getAsString()).length());
                parts.add(part);
            }
            stories.get(storyId).add("parts", parts);
        }
    }

    /** The part's text last saved by its writer, else its seed text; null for an unknown part. */
    private String savedText(String partId) {
        String story = storyOfPart(partId);
        JsonObject part = story == null ? null : partOf(stories.get(story), partId);
        return part != null && part.has("text") ? part.get("text").getAsString() : partTexts.get(partId);
    }

    /**
     * Whether the part's text is kept back from the caller, as a store's server keeps it: a paid
     * part they have not bought (signed out: any paid part), unless it is their own story's.
     */
    private boolean textWithheld(Call call, String partId) {
        String user = call.token == null ? null : sessions.get(call.token);
        return locked(user, partId) && (user == null || storyOfPart(user, partId) == null);
    }

    /**
     * A part's text, the one last saved by its writer, zipped as one entry (the app asks for
     * output=text_zip); 404 for an unknown part, 403 for a paid part the caller has not bought.
     */
    private synchronized Reply partText(Call call, String partId) {
        String text = partId == null ? null : savedText(partId);
        if (text == null) {
            return error(404, 1017, "not_found", "No part " + partId);
        }
        if (textWithheld(call, partId)) {
            return error(403, 1014, "forbidden", "Part " + partId + " must be bought first.");
        }
        return zipped(java.util.Collections.singletonMap(partId + ".txt", text));
    }

    /**
     * The texts of a story's parts (group_id), or of the parts named by id ("11,12"), zipped with
     * one entry named by each part's id, as the app asks with output=zip to unpack them into its
     * folder of texts; a part's text is the one last saved by its writer. A paid part the caller
     * has not bought is left out. 404 when none is known, 403 when all are kept back.
     */
    private synchronized Reply partTexts(Call call, String storyId, String partIds) {
        List<String> ids = new ArrayList<>();
        if (storyId != null && stories.containsKey(storyId) && stories.get(storyId).has("parts")) {
            stories.get(storyId).getAsJsonArray("parts").forEach(part -> ids.add(part.getAsJsonObject().get("id").getAsString()));
        } else if (storyId == null && partIds != null) {
            ids.addAll(Arrays.asList(partIds.split(",")));
        }
        Map<String, String> texts = new java.util.LinkedHashMap<>();
        boolean withheld = false;
        for (String partId : ids) {
            String text = savedText(partId);
            if (text != null && textWithheld(call, partId)) {
                withheld = true;
            } else if (text != null) {
                texts.put(partId, text);
            }
        }
        if (texts.isEmpty() && withheld) {
            return error(403, 1014, "forbidden", "The parts of " + (storyId != null ? storyId : partIds) + " must be bought first.");
        }
        if (texts.isEmpty()) {
            return error(404, 1017, "not_found", "No texts for " + (storyId != null ? storyId : partIds));
        }
        return zipped(texts);
    }

    /** A zip of the texts, one entry each (entry name -> text). */
    private static Reply zipped(Map<String, String> texts) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> text : texts.entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(text.getKey()));
                zip.write(text.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Reply reply = new Reply(200, "");
        reply.bytes = bytes.toByteArray();
        return reply;
    }

    // create handlers

    /** Images uploaded into the writer's parts, by part id: each with its url and moderation result. */
    private final Map<String, JsonArray> partImages = new HashMap<>();

    /** Stores the image of a multipart upload ("files") in the writer's part; it waits for moderation. */
    private synchronized Reply partImage(Call call, String partId) {
        String writer = call.token == null ? null : sessions.get(call.token);
        if (writer == null || storyOfPart(writer, partId) == null) {
            return error(writer == null ? 401 : 404, 1017, "not_found", "No such part of yours: " + partId);
        }
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"files\"")) + 4;
        int end = body.lastIndexOf("\r\n--");
        java.awt.image.BufferedImage image = null;
        try {
            image = start < 4 || end < start ? null
                    : javax.imageio.ImageIO.read(new ByteArrayInputStream(call.body, start, end - start));
        } catch (IOException e) {
            // not an image: refused below
        }
        if (image == null) {
            return error(400, 1000, "bad_request", "No image in the upload.");
        }
        JsonArray images = partImages.computeIfAbsent(partId, id -> new JsonArray());
        String url = "https://img.storyapp.example/story_parts/" + partId + "/images/" + (images.size() + 1) + ".jpg";
        JsonObject stored = new JsonObject();
        stored.addProperty("url", url);
        stored.addProperty("result", "pending");
        images.add(stored);
        JsonObject answer = new JsonObject();
        answer.add("Urls", single(new com.google.gson.JsonPrimitive(url)));
        answer.add("Widths", single(new com.google.gson.JsonPrimitive(image.getWidth())));
        answer.add("Heights", single(new com.google.gson.JsonPrimitive(image.getHeight())));
        return ok(answer);
    }

    /** Moderates the uploaded part image at this url: "approved" or "rejected". */
    public synchronized void moderatePartImage(String url, String result) {
        for (JsonArray images : partImages.values()) {
            for (JsonElement image : images) {
                if (image.getAsJsonObject().get("url").getAsString().equals(url)) {
                    image.getAsJsonObject().addProperty("result", result);
                }
            }
        }
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** The moderation of a story's part images, or of one part's: a part can be published once none is rejected. */
    private synchronized Reply classification(String storyId, String partId) {
        JsonObject story = stories.get(storyId);
        if (story == null || !story.has("parts")) {
            return error(404, 1017, "not_found", "No such story: " + storyId);
        }
        JsonArray parts = new JsonArray();
        for (JsonElement each : story.getAsJsonArray("parts")) {
            String id = each.getAsJsonObject().get("id").getAsString();
            JsonArray images = partImages.containsKey(id) ? partImages.get(id).deepCopy() : new JsonArray();
            JsonObject part = new JsonObject();
            part.addProperty("id", id);
            part.add("images", images);
            part.addProperty("can_publish", !images.toString().contains("\"rejected\""));
            if (id.equals(partId)) {
                return ok(part);
            }
            parts.add(part);
        }
        if (partId != null) {
            return error(404, 1017, "not_found", "No such part: " + partId);
        }
        JsonObject answer = new JsonObject();
        answer.add("parts", parts);
        return ok(answer);
    }

    /** Tags other stories carry, the most used first, without the story's own: at most 5. */
    private synchronized Reply suggestedTags(String storyId) {
        JsonObject storyTags = seed.getAsJsonObject("storyTags");
        Map<String, Integer> counts = new HashMap<>();
        for (String other : storyTags.keySet()) {
            for (JsonElement tag : storyTags.getAsJsonArray(other)) {
                counts.merge(tag.getAsString(), other.equals(storyId) ? -10000 : 1, Integer::sum);
            }
        }
        JsonArray tags = new JsonArray();
        counts.entrySet().stream().filter(e -> e.getValue() > 0)
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .limit(5).forEach(e -> tags.add(e.getKey()));
        JsonObject answer = new JsonObject();
        answer.add("tags", tags);
        return ok(answer);
    }

    /** Known tags that start with the term, in order: at most 10. */
    private synchronized Reply tagAutocomplete(String term) {
        java.util.TreeSet<String> known = new java.util.TreeSet<>();
        JsonObject storyTags = seed.getAsJsonObject("storyTags");
        for (String story : storyTags.keySet()) {
            for (JsonElement tag : storyTags.getAsJsonArray(story)) {
                if (tag.getAsString().startsWith(term.toLowerCase(Locale.ROOT))) {
                    known.add(tag.getAsString());
                }
            }
        }
        JsonArray answer = new JsonArray();
        known.stream().limit(10).forEach(answer::add);
        return ok(answer);
    }

    /** Stores the writer's new cover (a Base64 image) and answers its address. */
    private synchronized Reply updateStoryCover(Call call) {
        String writer = call.token == null ? null : sessions.get(call.token);
        JsonObject story = call.form.get("id") == null ? null : stories.get(call.form.get("id"));
        JsonObject user = story == null ? null : story.getAsJsonObject("user");
        if (writer == null || user == null || !writer.equals(user.get("name").getAsString())) {
            return error(writer == null ? 401 : 404, 1017, "not_found", "No such story of yours: " + call.form.get("id"));
        }
        if (call.form.getOrDefault("image", "").isEmpty()) {
            return error(400, 1000, "bad_request", "No image.");
        }
        String cover = "https://img.storyapp.example/cover/" + story.get("id").getAsString() + "-" + call.form.get("image").length() + ".jpg";
        story.addProperty("cover", cover);
        JsonObject answer = new JsonObject();
        answer.addProperty("cover", cover);
        return ok(answer);
    }

    /**
     * Creates a story with its first part, a draft until published, for the logged-in writer
     * (add_to_new "true"); answers the new story id as groupid and the part id as id.
     */
    private synchronized Reply newStory(Call call) {
        String writer = call.token == null ? null : sessions.get(call.token);
        if (writer == null) {
            return error(401, 1015, "unauthorized", "Log in to write.");
        }
        if ("new".equals(call.form.get("id")) && "false".equals(call.form.get("add_to_new")) && call.form.get("text") != null) {
            return newPart(call, writer);
        }
        if (!"new".equals(call.form.get("id")) || !"true".equals(call.form.get("add_to_new")) || call.form.get("text") == null) {
            return error(400, 1000, "bad_request", "A new story needs id=new, add_to_new=true and its text.");
        }
        String storyId = String.valueOf(70000 + stories.size());
        String partId = storyId + "01";
        String now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        JsonObject part = new JsonObject();
        part.addProperty("id", partId);
        part.addProperty("modifyDate", now);
        part.addProperty("title", "");
        part.addProperty("text", call.form.get("text"));
        part.addProperty("draft", true);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject user = new JsonObject();
        user.addProperty("name", writer);
        JsonObject story = new JsonObject();
        story.addProperty("id", storyId);
        story.addProperty("title", call.form.getOrDefault("title", ""));
        story.addProperty("description", call.form.getOrDefault("description", ""));
        story.add("user", user);
        story.add("parts", parts);
        story.addProperty("numParts", 1);
        story.addProperty("createDate", now);
        story.addProperty("modifyDate", now);
        stories.put(storyId, story);
        JsonObject answer = new JsonObject();
        answer.addProperty("groupid", storyId);
        answer.addProperty("id", partId);
        answer.addProperty("modify_date", now);
        return ok(answer);
    }

    /** Moves the writer's story to the position among the writer's stories in the published listing. */
    private synchronized Reply storyPosition(Call call, String writer, String storyId, int position) {
        JsonObject story = stories.get(storyId);
        if (!writer.equals(call.token == null ? null : sessions.get(call.token)) || story == null
                || !writer.equals(story.getAsJsonObject("user").get("name").getAsString())) {
            return error(404, 1017, "not_found", "No such story of yours: " + storyId);
        }
        JsonArray all = seed.getAsJsonArray("stories");
        List<JsonElement> order = new ArrayList<>();
        all.forEach(order::add);
        order.remove(story);
        List<Integer> own = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            if (writer.equalsIgnoreCase(order.get(i).getAsJsonObject().getAsJsonObject("user").get("name").getAsString())) {
                own.add(i);
            }
        }
        order.add(position < own.size() ? own.get(position) : own.isEmpty() ? order.size() : own.get(own.size() - 1) + 1, story);
        while (all.size() > 0) {
            all.remove(0);
        }
        order.forEach(all::add);
        return ok(new JsonObject());
    }

    /** The writer's story holding the part with this id, or null. */
    private JsonObject storyOfPart(String writer, String partId) {
        for (JsonObject story : stories.values()) {
            JsonObject user = story.getAsJsonObject("user");
            if (user != null && writer.equals(user.get("name").getAsString()) && story.has("parts")) {
                for (JsonElement part : story.getAsJsonArray("parts")) {
                    if (partId.equals(part.getAsJsonObject().get("id").getAsString())) {
                        return story;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject partOf(JsonObject story, String partId) {
        for (JsonElement part : story.getAsJsonArray("parts")) {
            if (partId.equals(part.getAsJsonObject().get("id").getAsString())) {
                return part.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The stories written by the user, with their parts; drafts only for the writer asking with
     * drafts=1 (a story with no part left to show is left out).
     */
    private Reply writerStories(Call call, String writer) {
        boolean drafts = "1".equals(call.query.get("drafts")) && call.token != null && writer.equals(sessions.get(call.token));
        JsonArray list = new JsonArray();
        for (JsonObject story : stories.values()) {
            JsonObject user = story.getAsJsonObject("user");
            if (user == null || !user.has("name") || !writer.equals(user.get("name").getAsString()) || !story.has("parts")) {
                continue;
            }
            JsonObject copy = story.deepCopy();
            JsonArray parts = new JsonArray();
            for (JsonElement part : story.getAsJsonArray("parts")) {
                JsonObject p = part.getAsJsonObject();
                if (drafts || !p.has("draft") || !p.get("draft").getAsBoolean()) {
                    parts.add(p.deepCopy());
                }
            }
            copy.add("parts", parts);
            if (parts.size() > 0) {
                list.add(copy);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("stories", list);
        return ok(answer);
    }

    /** Saves a part's title and text; publish=1 publishes it. Answers its id and modify date. */
    private synchronized Reply editPart(Call call) {
        String writer = call.token == null ? null : sessions.get(call.token);
        String partId = call.form.get("id");
        JsonObject story = writer == null || partId == null ? null : storyOfPart(writer, partId);
        if (story == null) {
            return error(writer == null ? 401 : 404, 1017, "not_found", "No such part of yours: " + partId);
        }
        JsonObject part = partOf(story, partId);
        part.addProperty("title", call.form.getOrDefault("title", ""));
        part.addProperty("text", call.form.getOrDefault("text", ""));
        if ("1".equals(call.form.get("publish"))) {
            part.addProperty("draft", false);
        }
        String now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        part.addProperty("modifyDate", now);
        story.addProperty("modifyDate", now);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", partId);
        answer.addProperty("groupid", story.get("id").getAsString());
        answer.addProperty("modify_date", now);
        return ok(answer);
    }

    /** Adds a draft part (add_to_new "false") at the end of the writer's story named by groupid. */
    private Reply newPart(Call call, String writer) {
        JsonObject story = call.form.get("groupid") == null ? null : stories.get(call.form.get("groupid"));
        JsonObject user = story == null ? null : story.getAsJsonObject("user");
        if (user == null || !writer.equals(user.get("name").getAsString()) || !story.has("parts")) {
            return error(404, 1017, "not_found", "No such story of yours: " + call.form.get("groupid"));
        }
        JsonArray parts = story.getAsJsonArray("parts");
        String storyId = story.get("id").getAsString();
        String partId = storyId + String.format(Locale.ROOT, "%02d", parts.size() + 1);
        String now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        JsonObject part = new JsonObject();
        part.addProperty("id", partId);
        part.addProperty("title", call.form.getOrDefault("title", ""));
        part.addProperty("text", call.form.get("text"));
        part.addProperty("draft", true);
        part.addProperty("modifyDate", now);
        parts.add(part);
        story.addProperty("numParts", parts.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("groupid", storyId);
        answer.addProperty("id", partId);
        answer.addProperty("modify_date", now);
        return ok(answer);
    }

    /** One part of the asking writer's stories. */
    private Reply writerPart(Call call, String partId) {
        String writer = call.token == null ? null : sessions.get(call.token);
        JsonObject story = writer == null ? null : storyOfPart(writer, partId);
        if (story == null) {
            return error(404, 1017, "not_found", "No such part of yours: " + partId);
        }
        return ok(partOf(story, partId).deepCopy());
    }

    /** Saves the writer's story settings (title, description, completed, category, language, rating, copyright) and its parts' order. */
    private synchronized Reply editStory(Call call) {
        String writer = call.token == null ? null : sessions.get(call.token);
        JsonObject story = call.form.get("id") == null ? null : stories.get(call.form.get("id"));
        JsonObject user = story == null ? null : story.getAsJsonObject("user");
        if (writer == null || user == null || !writer.equals(user.get("name").getAsString())) {
            return error(writer == null ? 401 : 404, 1017, "not_found", "No such story of yours: " + call.form.get("id"));
        }
        if (call.form.getOrDefault("title", "").trim().isEmpty()) {
            return error(400, 1000, "bad_request", "A story needs a title.");
        }
        String now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        story.addProperty("title", call.form.get("title"));
        story.addProperty("description", call.form.getOrDefault("description", ""));
        story.addProperty("completed", "1".equals(call.form.get("complete")));
        story.addProperty("modifyDate", now);
        // Category, language, rating (4 is mature) and copyright, as the story's details give them.
        JsonArray categories = new JsonArray();
        categories.add(Integer.parseInt(call.form.getOrDefault("category1", "0")));
        story.add("categories", categories);
        JsonObject language = new JsonObject();
        language.addProperty("id", Integer.parseInt(call.form.getOrDefault("language", "1")));
        story.add("language", language);
        story.addProperty("rating", Integer.parseInt(call.form.getOrDefault("human_rating", "1")));
        story.addProperty("mature", "4".equals(call.form.get("human_rating")));
        if (call.form.containsKey("copyright")) {
            story.addProperty("copyright", Integer.parseInt(call.form.get("copyright")));
        }
        // textids orders the parts it names; parts it leaves out keep their place after them.
        JsonArray ordered = new JsonArray();
        for (String partId : call.form.getOrDefault("textids", "").split(",")) {
            JsonObject part = partId.isEmpty() ? null : partOf(story, partId);
            if (part != null) {
                ordered.add(part);
            }
        }
        for (JsonElement part : story.getAsJsonArray("parts")) {
            if (!ordered.contains(part)) {
                ordered.add(part);
            }
        }
        story.add("parts", ordered);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", call.form.get("id"));
        answer.addProperty("modify_date", now);
        return ok(answer);
    }

    /** Replaces the tags of the writer's story that holds the part named by story_id. */
    private synchronized Reply editStoryTags(Call call) {
        String writer = call.token == null ? null : sessions.get(call.token);
        String partId = call.form.get("story_id");
        JsonObject story = writer == null || partId == null ? null : storyOfPart(writer, partId);
        if (story == null) {
            return error(writer == null ? 401 : 404, 1017, "not_found", "No such story of yours: " + partId);
        }
        JsonArray tags = new JsonArray();
        for (String tag : call.form.getOrDefault("tag_value", "").split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        seed.getAsJsonObject("storyTags").add(story.get("id").getAsString(), tags);
        return ok(new JsonObject());
    }

    /** publish=0 turns the writer's part back into a draft. */
    private synchronized Reply setPartPublished(Call call, String partId) {
        String writer = call.token == null ? null : sessions.get(call.token);
        JsonObject story = writer == null ? null : storyOfPart(writer, partId);
        if (story == null || !"0".equals(call.query.get("publish"))) {
            return error(story == null ? 404 : 400, 1017, "not_found", "No such part of yours: " + partId);
        }
        partOf(story, partId).addProperty("draft", true);
        return ok(new JsonObject());
    }

    /** Removes one part from the writer's story. */
    private synchronized Reply deletePart(Call call) {
        String writer = call.token == null ? null : sessions.get(call.token);
        String partId = call.form.get("id");
        JsonObject story = writer == null || partId == null ? null : storyOfPart(writer, partId);
        if (story == null) {
            return error(writer == null ? 401 : 404, 1017, "not_found", "No such part of yours: " + partId);
        }
        story.getAsJsonArray("parts").remove(partOf(story, partId));
        story.addProperty("numParts", story.getAsJsonArray("parts").size());
        return ok(new JsonObject());
    }

    /** Deletes the writer's story with its parts. */
    private synchronized Reply deleteStory(Call call) {
        String writer = call.token == null ? null : sessions.get(call.token);
        JsonObject story = call.form.get("id") == null ? null : stories.get(call.form.get("id"));
        JsonObject user = story == null ? null : story.getAsJsonObject("user");
        if (writer == null || user == null || !writer.equals(user.get("name").getAsString())) {
            return error(writer == null ? 401 : 404, 1017, "not_found", "No such story of yours: " + call.form.get("id"));
        }
        stories.remove(call.form.get("id"));
        return ok(new JsonObject());
    }
    // people handlers

    /**
     * Writers to suggest to the user, most followed first, up to "limit": each with username,
     * avatar, numFollowers, following and, where the seed gives one, hotCategory.
     */
    private synchronized Reply hotListWriters(Call call, String username) {
        List<JsonObject> writers = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (!name(user).equalsIgnoreCase(username)) {
                writers.add(user);
            }
        }
        writers.sort((a, b) -> count(b, "numFollowers") - count(a, "numFollowers"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        Set<String> followed = follows.getOrDefault(username, Set.of());
        JsonArray list = new JsonArray();
        for (JsonObject user : writers.subList(0, Math.min(limit, writers.size()))) {
            JsonObject writer = suggestedUser(user, followed);
            writer.addProperty("numFollowers", count(user, "numFollowers"));
            if (user.has("hotCategory")) {
                writer.add("hotCategory", user.get("hotCategory"));
            }
            list.add(writer);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", list);
        return ok(answer);
    }

    /**
     * The users whose Facebook ids are among "facebook_ids" (comma separated): username, avatar,
     * facebookId and following.
     */
    private synchronized Reply contacts(Call call, String username) {
        Set<String> ids = new HashSet<>(Arrays.asList(call.form.getOrDefault("facebook_ids", "").split(",")));
        Set<String> followed = follows.getOrDefault(username, Set.of());
        JsonArray list = new JsonArray();
        for (JsonObject user : users.values()) {
            if (user.has("facebookId") && ids.contains(user.get("facebookId").getAsString())) {
                JsonObject contact = suggestedUser(user, followed);
                contact.add("facebookId", user.get("facebookId"));
                list.add(contact);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", list);
        return ok(answer);
    }

    /** A user as the suggestion lists give one; every user has an avatar, a default one at least. */
    private static JsonObject suggestedUser(JsonObject user, Set<String> followed) {
        JsonObject suggested = new JsonObject();
        suggested.addProperty("username", name(user));
        suggested.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString()
                : "https://img.storyapp.example/useravatar/" + name(user) + ".png");
        suggested.addProperty("following", followed.contains(name(user).toLowerCase(Locale.ROOT)));
        return suggested;
    }

    /** A user's activity: an "upload" event for each of the user's published stories. */
    private Reply activityFeed(String username) {
        if (!users.containsKey(username)) {
            return error(404, 1017, "not_found", "No such user: " + username);
        }
        JsonArray feed = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("stories")) {
            JsonObject story = element.getAsJsonObject();
            JsonObject writer = story.getAsJsonObject("user");
            if (writer.get("name").getAsString().equalsIgnoreCase(username)) {
                JsonObject event = new JsonObject();
                event.addProperty("id", "upload-" + story.get("id").getAsString());
                event.addProperty("type", "upload");
                event.addProperty("createDate", "2020-03-02T10:00:00Z");
                event.add("user", writer);
                event.add("story", story);
                feed.add(event);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("feed", feed);
        return ok(answer);
    }

    /** Per user (lower case): the users (lower case) that user has muted. */
    private final Map<String, Set<String>> ignored = new ConcurrentHashMap<>();

    /**
     * The session's user mutes ("ignore_user") or unmutes ("unignore_user") the user named "id";
     * muting also stops following that user. "get_ignored" only lists them. Answers the muted users
     * in "ignored".
     */
    private synchronized Reply ignoreUser(Call call) {
        String caller = call.token == null ? null : sessions.get(call.token);
        if (caller == null) {
            return error(401, 1015, "unauthorized", "Log in to mute users.");
        }
        caller = caller.toLowerCase(Locale.ROOT);
        String target = call.form.getOrDefault("id", "").toLowerCase(Locale.ROOT);
        String action = call.form.getOrDefault("action", "");
        Set<String> muted = ignored.computeIfAbsent(caller, u -> ConcurrentHashMap.newKeySet());
        if (action.equals("ignore_user") || action.equals("unignore_user")) {
            if (!users.containsKey(target)) {
                return error(404, 1017, "not_found", "No such user: " + target);
            }
            if (action.equals("unignore_user")) {
                muted.remove(target);
            } else if (muted.add(target) && follows.getOrDefault(caller, Set.of()).remove(target)) {
                users.get(target).addProperty("numFollowers", count(users.get(target), "numFollowers") - 1);
                users.get(caller).addProperty("numFollowing", count(users.get(caller), "numFollowing") - 1);
            }
        } else if (!action.equals("get_ignored")) {
            return error(400, 1000, "bad_action", "Unknown action: " + action);
        }
        JsonArray list = new JsonArray();
        muted.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("ignored", list);
        return ok(answer);
    }
    /**
     * The users whose name starts with the term, as an array; "following" tells whether the
     * caller follows each.
     */
    private synchronized Reply mentionAutocomplete(Call call, String term) {
        Set<String> followed = follows.getOrDefault(call.token == null ? "" : sessions.getOrDefault(call.token, "").toLowerCase(Locale.ROOT), Set.of());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> user : users.entrySet()) {
            if (user.getKey().startsWith(term)) {
                JsonObject found = user.getValue().deepCopy();
                found.addProperty("following", followed.contains(user.getKey()));
                list.add(found);
            }
        }
        return new Reply(200, list.toString());
    }

    /**
     * The session user's news feed: what the users they follow did (the votes, comments and
     * follows that notifications tell of), newest first, in "feed" as events with an html "title".
     * Events of one user in a row stand as one group whose "group_url" is an html link to this feed
     * with "group" set to the group's id, which lists them.
     */
    private synchronized Reply newsFeed(Call call, String username) {
        if (call.token == null || !username.equalsIgnoreCase(sessions.get(call.token))) {
            return error(401, 1015, "unauthorized", "Log in to see your news feed.");
        }
        Set<String> followed = follows.getOrDefault(username, Set.of());
        List<JsonObject> events = new ArrayList<>();
        for (String user : users.keySet()) {
            for (JsonObject notice : notificationsOf(user)) {
                String type = notice.get("type").getAsString();
                JsonObject actor = type.equals("vote") ? notice.getAsJsonObject("voter") : type.equals("follower") ? notice.getAsJsonObject("follower")
                        : type.equals("comment") ? notice.getAsJsonObject("comment").getAsJsonObject("user") : null;
                if (actor == null || !followed.contains(actor.get("name").getAsString().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                String what = type.equals("vote") ? "voted for " + notice.getAsJsonObject("story").getAsJsonObject("part").get("title").getAsString()
                        : type.equals("comment") ? "commented on " + notice.getAsJsonObject("story").get("title").getAsString()
                        : "followed " + name(users.get(user));
                JsonObject event = new JsonObject();
                event.addProperty("id", notice.get("id").getAsString());
                event.addProperty("type", type);
                event.addProperty("createDate", notice.get("createDate").getAsString());
                event.add("user", actor);
                event.addProperty("title", "<b>" + actor.get("name").getAsString() + "</b> " + what);
                events.add(event);
            }
        }
        events.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        JsonArray feed = new JsonArray();
        for (int start = 0, end; start < events.size(); start = end) {
            end = start + 1;
            while (end < events.size() && events.get(end).get("user").equals(events.get(start).get("user"))) {
                end++;
            }
            String groupId = "g-" + events.get(start).get("id").getAsString();
            if (groupId.equals(call.query.get("group"))) {
                feed = new JsonArray();
                events.subList(start, end).forEach(feed::add);
                break;
            }
            if (end - start == 1) {
                feed.add(events.get(start));
            } else {
                JsonObject group = events.get(start).deepCopy();
                group.addProperty("id", groupId);
                group.addProperty("title", "<b>" + group.getAsJsonObject("user").get("name").getAsString() + "</b> has " + (end - start) + " updates");
                group.addProperty("group_url", "<a href=\"https://www.storyapp.example/api/v3/users/" + username + "/feed?group=" + groupId + "\">Show all " + (end - start) + "</a>");
                feed.add(group);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("feed", feed);
        return ok(answer);
    }

    /** Posts made through the Tumblr stand-in: blog, then the form (type, title, body, link, tags ...). */
    private final List<JsonObject> tumblrPosts = new CopyOnWriteArrayList<>();

    public List<JsonObject> tumblrPosts() {
        return tumblrPosts;
    }

    /**
     * Tumblr's post API (reached as a proxy for api.tumblr.com): an OAuth-signed post is kept on
     * the blog and answered 201 with its id; an unsigned one is refused with 401.
     */
    private Reply tumblrPost(Call call, String blog) {
        if (call.token == null || !call.token.startsWith("OAuth ") || !call.token.contains("oauth_token=")) {
            return new Reply(401, "{\"meta\":{\"status\":401,\"msg\":\"Not Authorized\"}}");
        }
        JsonObject post = new JsonObject();
        post.addProperty("blog", blog);
        call.form.forEach(post::addProperty);
        tumblrPosts.add(post);
        return new Reply(201, "{\"meta\":{\"status\":201,\"msg\":\"Created\"},\"response\":{\"id\":" + tumblrPosts.size() + "}}");
    }

    /**
     * Tumblr's user info (reached as a proxy for api.tumblr.com): a request signed with the access
     * token "tumblr-token-NAME" is answered with the user NAME; any other is refused with 401.
     */
    private Reply tumblrUserInfo(Call call) {
        String authorization = call.token == null ? "" : call.token;
        Matcher signed = Pattern.compile("oauth_token=\"tumblr-token-([^\"]+)\"").matcher(authorization);
        if (!authorization.startsWith("OAuth ") || !signed.find()) {
            return new Reply(401, "{\"meta\":{\"status\":401,\"msg\":\"Not Authorized\"}}");
        }
        return new Reply(200, "{\"meta\":{\"status\":200,\"msg\":\"OK\"},\"response\":{\"user\":{\"name\":\"" + signed.group(1) + "\"}}}");
    }

    /** Message board posts, oldest first: id, body, createDate, from, board (lower case), parentId. */
    private final List<JsonObject> boardMessages = new CopyOnWriteArrayList<>();
    private int boardMessageCount;

    /**
     * A user's message board. GET lists its messages, newest first, with their reply count and
     * latest three replies. POST (logged in) adds the form's "body" to the board, under "parent_id"
     * when given; "broadcast" 1 (an update to the followers) only the owner may send. DELETE of a
     * message is for the owner and the sender, and takes the message's replies with it.
     */
    private synchronized Reply messageBoard(Call call, String owner, String messageId) {
        if (!users.containsKey(owner)) {
            return error(404, 1017, "not_found", "No such user: " + owner);
        }
        String caller = call.token == null ? null : sessions.get(call.token);
        if (call.method.equals("GET") && messageId == null) {
            JsonArray list = new JsonArray();
            for (int i = boardMessages.size() - 1; i >= 0; i--) {
                JsonObject message = boardMessages.get(i);
                if (message.get("board").getAsString().equals(owner) && !message.has("parentId")) {
                    list.add(withReplies(message));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("messages", list);
            answer.addProperty("total", list.size());
            return ok(answer);
        }
        if (caller == null) {
            return error(401, 1015, "unauthorized", "Log in to write on message boards.");
        }
        if (call.method.equals("POST") && messageId == null) {
            String body = call.form.getOrDefault("body", "").trim();
            String parentId = call.form.get("parent_id");
            if (body.isEmpty()) {
                return error(400, 1002, "invalid_field", "A message needs a body.");
            }
            if ("1".equals(call.form.get("broadcast")) && !caller.equalsIgnoreCase(owner)) {
                return error(403, 1014, "forbidden", "Only the board's owner can post an update.");
            }
            if (parentId != null && boardMessage(parentId, owner) == null) {
                return error(404, 1017, "not_found", "No such message: " + parentId);
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", "m" + (++boardMessageCount));
            message.addProperty("body", body);
            message.addProperty("createDate", java.time.Instant.now().toString());
            JsonObject from = userRef(caller.toLowerCase(Locale.ROOT));
            from.add("username", from.get("name"));
            message.add("from", from);
            message.addProperty("board", owner);
            if (parentId != null) {
                message.addProperty("parentId", parentId);
            }
            boardMessages.add(message);
            return ok(message);
        }
        JsonObject message = messageId == null ? null : boardMessage(messageId, owner);
        if (!call.method.equals("DELETE") || message == null) {
            return error(404, 1017, "not_found", "Not found: " + call.method + " " + call.path);
        }
        if (!caller.equalsIgnoreCase(owner) && !caller.equalsIgnoreCase(message.getAsJsonObject("from").get("name").getAsString())) {
            return error(403, 1014, "forbidden", "Only the board's owner or the sender can delete a message.");
        }
        boardMessages.removeIf(m -> m == message || messageId.equals(m.has("parentId") ? m.get("parentId").getAsString() : null));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        return ok(answer);
    }

    /**
     * One message with all its replies, oldest first.
     */
    private synchronized Reply boardMessage(String messageId) {
        JsonObject message = boardMessage(messageId, null);
        if (message == null) {
            return error(404, 1017, "not_found", "No such message: " + messageId);
        }
        JsonArray replies = new JsonArray();
        for (JsonObject reply : boardMessages) {
            if (reply.has("parentId") && reply.get("parentId").getAsString().equals(messageId)) {
                replies.add(reply);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("message", withReplies(message));
        answer.add("replies", replies);
        return ok(answer);
    }

    private JsonObject boardMessage(String messageId, String owner) {
        for (JsonObject message : boardMessages) {
            if (message.get("id").getAsString().equals(messageId) && (owner == null || message.get("board").getAsString().equals(owner))) {
                return message;
            }
        }
        return null;
    }

    /** A copy of the message with "numReplies" and its latest three replies, newest first. */
    private JsonObject withReplies(JsonObject message) {
        JsonObject copy = message.deepCopy();
        JsonArray latest = new JsonArray();
        int count = 0;
        for (int i = boardMessages.size() - 1; i >= 0; i--) {
            JsonObject reply = boardMessages.get(i);
            if (reply.has("parentId") && reply.get("parentId").getAsString().equals(message.get("id").getAsString())) {
                count++;
                if (latest.size() < 3) {
                    latest.add(reply);
                }
            }
        }
        copy.addProperty("numReplies", count);
        copy.add("latestReplies", latest);
        return copy;
    }

    /** Per user (lower case): the users (lower case) that user follows. */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    /**
     * POST makes the follower (who must be the session's user) follow the user, DELETE undoes it;
     * both counts change only when the state does. Answers with the followed user.
     */
    private synchronized Reply follow(Call call, String username, String follower) {
        JsonObject user = users.get(username);
        if (user == null || !users.containsKey(follower)) {
            return error(404, 1017, "not_found", "No such user: " + (user == null ? username : follower));
        }
        if (call.token == null || !follower.equalsIgnoreCase(sessions.get(call.token))) {
            return error(401, 1015, "unauthorized", "Log in to follow users.");
        }
        if (follower.equals(username)) {
            return error(400, 1032, "cannot_follow_self", "You can't follow yourself.");
        }
        Set<String> followed = follows.computeIfAbsent(follower, u -> ConcurrentHashMap.newKeySet());
        boolean changed = call.method.equals("POST") ? followed.add(username)
                : call.method.equals("DELETE") ? followed.remove(username) : false;
        if (changed && followed.contains(username)) {
            JsonObject notice = new JsonObject();
            notice.addProperty("type", "follower");
            notice.add("follower", userRef(follower));
            notice.add("followed", userRef(username));
            notify(username, notice);
        }
        if (changed) {
            int step = followed.contains(username) ? 1 : -1;
            user.addProperty("numFollowers", count(user, "numFollowers") + step);
            users.get(follower).addProperty("numFollowing", count(users.get(follower), "numFollowing") + step);
        }
        JsonObject answer = user.deepCopy();
        answer.addProperty("following", followed.contains(username));
        return ok(answer);
    }

    /**
     * One page ("limit", from "offset") of the stories whose author is the user; "nextUrl" names
     * the next page while there is one.
     */
    private Reply publishedStories(Call call, String username) {
        if (!users.containsKey(username)) {
            return error(404, 1017, "not_found", "No such user: " + username);
        }
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("stories")) {
            if (element.getAsJsonObject().getAsJsonObject("user").get("name").getAsString().equalsIgnoreCase(username)) {
                own.add(element.getAsJsonObject());
            }
        }
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        JsonArray page = new JsonArray();
        for (JsonObject story : own.subList(Math.min(offset, own.size()), Math.min(offset + limit, own.size()))) {
            page.add(story);
        }
        JsonObject answer = new JsonObject();
        answer.add("stories", page);
        if (offset + limit < own.size()) {
            answer.addProperty("nextUrl", "https://" + call.host + call.path + "?limit=" + limit + "&offset=" + (offset + limit));
        }
        return ok(answer);
    }

    /** Per user (lower case): the user's notifications, oldest first; seeded from "notifications". */
    private final Map<String, List<JsonObject>> notifications = new ConcurrentHashMap<>();

    private synchronized List<JsonObject> notificationsOf(String username) {
        return notifications.computeIfAbsent(username, u -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject seeded = seed.has("notifications") ? seed.getAsJsonObject("notifications") : new JsonObject();
            for (JsonElement element : seeded.has(u) ? seeded.getAsJsonArray(u) : new JsonArray()) {
                list.add(element.getAsJsonObject().deepCopy());
            }
            return list;
        });
    }

    private synchronized void notify(String username, JsonObject notice) {
        List<JsonObject> list = notificationsOf(username);
        notice.addProperty("id", username + "-" + (list.size() + 1));
        notice.addProperty("createDate", java.time.Instant.now().toString());
        list.add(notice);
    }

    /**
     * The session user's notifications, newest first, a page ("limit", from "offset") at a time.
     * Votes on the same part and new followers that follow each other are grouped into one entry
     * whose "others" names the other users.
     */
    private synchronized Reply notifications(Call call, String username) {
        if (call.token == null || !username.equalsIgnoreCase(sessions.get(call.token))) {
            return error(401, 1015, "unauthorized", "Log in to see your notifications.");
        }
        List<JsonObject> grouped = new ArrayList<>();
        List<JsonObject> all = notificationsOf(username);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject notice = all.get(i).deepCopy();
            String type = notice.get("type").getAsString();
            String actorField = type.equals("vote") ? "voter" : type.equals("follower") ? "follower" : null;
            JsonObject last = grouped.isEmpty() ? null : grouped.get(grouped.size() - 1);
            if (actorField != null && last != null && last.get("type").getAsString().equals(type)
                    && (type.equals("follower") || String.valueOf(last.get("story")).equals(String.valueOf(notice.get("story"))))) {
                if (!last.has("others")) {
                    last.add("others", new JsonArray());
                }
                last.getAsJsonArray("others").add(notice.get(actorField));
            } else {
                grouped.add(notice);
            }
        }
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        JsonArray page = new JsonArray();
        for (JsonObject notice : grouped.subList(Math.min(offset, grouped.size()), Math.min(offset + limit, grouped.size()))) {
            page.add(notice);
        }
        JsonObject answer = new JsonObject();
        answer.add("notifications", page);
        if (offset + limit < grouped.size()) {
            answer.addProperty("nextUrl", "https://" + call.host + call.path + "?limit=" + limit + "&offset=" + (offset + limit));
        }
        return ok(answer);
    }

    /** Private messages, oldest first, each with id, body, createDate, from and toUser. */
    private final List<JsonObject> privateMessages = new CopyOnWriteArrayList<>();
    /** Per user (lower case): the partners (lower case) whose conversation that user deleted. */
    private final Map<String, Set<String>> deletedConversations = new ConcurrentHashMap<>();

    /**
     * The session user's inbox: GET lists conversations ("threads") or, for a partner, one page of
     * their messages (newest first, older than newest_id when given); POST sends the form's
     * "body" to the partner; DELETE removes the conversation from the user's inbox.
     */
    private synchronized Reply inbox(Call call, String username, String partner) {
        if (call.token == null || !username.equalsIgnoreCase(sessions.get(call.token))) {
            return error(401, 1015, "unauthorized", "Log in to read your messages.");
        }
        if ("unread".equals(partner)) {
            int unread = 0;
            for (JsonObject message : privateMessages) {
                unread += to(message).equals(username) && message.get("unread").getAsBoolean() ? 1 : 0;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("unread_count", unread);
            return ok(answer);
        }
        if (partner != null && !users.containsKey(partner)) {
            return error(404, 1017, "not_found", "No such user: " + partner);
        }
        Set<String> deleted = deletedConversations.computeIfAbsent(username, u -> ConcurrentHashMap.newKeySet());
        if (call.method.equals("POST") && partner != null) {
            String body = call.form.getOrDefault("body", "").trim();
            if (body.isEmpty()) {
                return error(400, 1002, "invalid_field", "A message needs a body.");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", String.valueOf(privateMessages.size() + 1));
            message.addProperty("body", body);
            message.addProperty("createDate", java.time.Instant.now().toString());
            message.addProperty("unread", true);
            message.add("from", userRef(username));
            message.add("toUser", userRef(partner));
            privateMessages.add(message);
            deleted.remove(partner);
            deletedConversations.getOrDefault(partner, new HashSet<>()).remove(username);
            return ok(message);
        }
        if (call.method.equals("DELETE") && partner != null) {
            deleted.add(partner);
            return ok(new JsonObject());
        }
        if (!call.method.equals("GET")) {
            return error(405, 1017, "not_allowed", "Not allowed: " + call.method + " " + call.path);
        }
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        JsonObject answer = new JsonObject();
        if (partner == null) {
            Map<String, JsonObject> threads = new java.util.LinkedHashMap<>();
            for (JsonObject message : privateMessages) {
                String other = from(message).equals(username) ? to(message) : to(message).equals(username) ? from(message) : null;
                if (other != null && !deleted.contains(other)) {
                    JsonObject thread = new JsonObject();
                    thread.add("user", userRef(other));
                    thread.add("recentMessage", message);
                    int unread = threads.containsKey(other) ? threads.get(other).get("unread").getAsInt() : 0;
                    thread.addProperty("unread", unread + (to(message).equals(username) && message.get("unread").getAsBoolean() ? 1 : 0));
                    threads.remove(other);
                    threads.put(other, thread);
                }
            }
            JsonArray list = new JsonArray();
            List<JsonObject> newestFirst = new ArrayList<>(threads.values());
            java.util.Collections.reverse(newestFirst);
            for (JsonObject thread : newestFirst.subList(0, Math.min(limit, newestFirst.size()))) {
                list.add(thread);
            }
            answer.add("threads", list);
            return ok(answer);
        }
        JsonArray page = new JsonArray();
        long newestId = Long.parseLong(call.query.getOrDefault("newest_id", String.valueOf(Long.MAX_VALUE)));
        for (int i = privateMessages.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject message = privateMessages.get(i);
            boolean between = from(message).equals(username) && to(message).equals(partner)
                    || from(message).equals(partner) && to(message).equals(username);
            if (between && !deleted.contains(partner) && Long.parseLong(message.get("id").getAsString()) < newestId) {
                if (to(message).equals(username)) {
                    message.addProperty("unread", false);
                }
                page.add(message);
            }
        }
        answer.add("messages", page);
        answer.addProperty("isActive", true);
        return ok(answer);
    }

    private JsonObject userRef(String username) {
        JsonObject ref = new JsonObject();
        ref.addProperty("name", name(users.get(username)));
        return ref;
    }

    private static String from(JsonObject message) {
        return message.getAsJsonObject("from").get("name").getAsString().toLowerCase(Locale.ROOT);
    }

    private static String to(JsonObject message) {
        return message.getAsJsonObject("toUser").get("name").getAsString().toLowerCase(Locale.ROOT);
    }

    /**
     * The users who follow the user (followers) or whom the user follows, in "users".
     */
    private synchronized Reply followList(String username, boolean followers) {
        if (!users.containsKey(username)) {
            return error(404, 1017, "not_found", "No such user: " + username);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
            if (followers && entry.getValue().contains(username)) {
                list.add(users.get(entry.getKey()));
            } else if (!followers && entry.getKey().equals(username)) {
                entry.getValue().forEach(name -> list.add(users.get(name)));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", list);
        return ok(answer);
    }

    /**
     * Whether the user follows each user named in "users" (comma separated), in "follows".
     */
    private synchronized Reply followStatus(Call call, String username) {
        Set<String> followed = follows.getOrDefault(username, Set.of());
        JsonObject answers = new JsonObject();
        for (String name : call.query.getOrDefault("users", "").split(",")) {
            if (!name.isEmpty()) {
                answers.addProperty(name, followed.contains(name.toLowerCase(Locale.ROOT)));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("follows", answers);
        return ok(answer);
    }

    private static int count(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsInt() : 0;
    }
    // money handlers
    /** The video ad network's VAST document for an ad tag; a tag it has no ad for gets an empty VAST. */
    private Reply vastAd(String tag) {
        JsonElement vast = seed.getAsJsonObject("vastAds").get(tag);
        return new Reply(200, vast != null ? vast.getAsString() : "<VAST version=\"3.0\"/>");
    }

    /**
     * The ad network's decision call: {user, placements[{divName, ...}]}. No campaign runs here
     * unless a test runs a story-details sponsor or a preface campaign on a story, so every other
     * placement's div gets no decision (null) and the app skips the ad.
     */
    private Reply adDecisions(Call call) {
        JsonObject request = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject decisions = new JsonObject();
        if (request.has("placements")) {
            for (JsonElement placement : request.getAsJsonArray("placements")) {
                JsonElement div = placement.getAsJsonObject().get("divName");
                if (div != null) {
                    JsonElement sponsor = storySponsorDecision(placement.getAsJsonObject());
                    decisions.add(div.getAsString(), sponsor.isJsonNull() ? prefaceDecision(placement.getAsJsonObject()) : sponsor);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("user", request.has("user") ? request.get("user") : new JsonObject());
        body.add("decisions", decisions);
        return ok(body);
    }

    /** Per user: coins in the wallet. */
    private final Map<String, Integer> coins = new ConcurrentHashMap<>();

    /** The user's own wallet: [{currency, balance}]; other sessions get 401. */
    private Reply wallet(Call call, String username) {
        if (call.token == null || !username.equals(sessions.get(call.token))) {
            return error(401, 1000, "unauthorized", "Not logged in as this user.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("currency", "coins");
        entry.addProperty("balance", coins.getOrDefault(username, 0));
        JsonArray body = new JsonArray();
        body.add(entry);
        return ok(body);
    }

    /**
     * A store receipt ({receipt: the store's purchase JSON, signature}) for a coin package: when
     * the store issued it, its coins go to the user's wallet once. Answers status success,
     * duplicate_receipt (already credited) or error.
     */
    private synchronized Reply creditWallet(Call call, String username) {
        if (call.token == null || !username.equals(sessions.get(call.token))) {
            return error(401, 1000, "unauthorized", "Not logged in as this user.");
        }
        JsonObject request = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject receipt = JsonParser.parseString(request.get("receipt").getAsString()).getAsJsonObject();
        String token = receipt.has("purchaseToken") ? receipt.get("purchaseToken").getAsString() : "";
        String sku = receipt.has("productId") ? receipt.get("productId").getAsString() : "";
        JsonObject coinPackage = seed.getAsJsonObject("coinPackages").getAsJsonObject(sku);
        boolean issued = false;
        for (JsonElement element : seed.getAsJsonArray("storeReceipts")) {
            JsonObject issuedReceipt = element.getAsJsonObject();
            issued |= token.equals(issuedReceipt.get("purchaseToken").getAsString())
                    && sku.equals(issuedReceipt.get("productId").getAsString());
        }
        JsonObject body = new JsonObject();
        if (!issued || coinPackage == null) {
            body.addProperty("status", "error");
        } else if (usedReceipts.putIfAbsent(token, username) != null) {
            body.addProperty("status", "duplicate_receipt");
        } else {
            coins.merge(username, coinPackage.get("amount").getAsInt(), Integer::sum);
            body.addProperty("status", "success");
        }
        return ok(body);
    }

    /** Per user: the subscriptions whose store receipts this server validated. */
    private final Map<String, JsonArray> subscriptions = new ConcurrentHashMap<>();
    /** Store receipt tokens already validated, to the user they were validated for. */
    private final Map<String, String> usedReceipts = new ConcurrentHashMap<>();

    /** The user's own validated subscriptions; other sessions get 401. */
    private Reply subscriptions(Call call, String username) {
        if (call.token == null || !username.equals(sessions.get(call.token))) {
            return error(401, 1000, "unauthorized", "Not logged in as this user.");
        }
        JsonObject body = new JsonObject();
        body.add("subscriptions", subscriptions.getOrDefault(username, new JsonArray()));
        return ok(body);
    }

    /**
     * A store receipt ({receipt, sku}) is valid when the store issued that token for that product
     * and no other user has used it; the subscription is then the user's. Answers result
     * "success" or "failure".
     */
    private synchronized Reply validateSubscription(Call call, String username) {
        if (call.token == null || !username.equals(sessions.get(call.token))) {
            return error(401, 1000, "unauthorized", "Not logged in as this user.");
        }
        JsonObject request = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String receipt = request.has("receipt") ? request.get("receipt").getAsString() : "";
        String sku = request.has("sku") ? request.get("sku").getAsString() : "";
        boolean issued = false;
        for (JsonElement element : seed.getAsJsonArray("storeReceipts")) {
            JsonObject issuedReceipt = element.getAsJsonObject();
            issued |= receipt.equals(issuedReceipt.get("purchaseToken").getAsString())
                    && sku.equals(issuedReceipt.get("productId").getAsString());
        }
        String owner = issued ? usedReceipts.putIfAbsent(receipt, username) : null;
        boolean valid = issued && (owner == null || owner.equals(username));
        if (issued && owner == null) {
            JsonObject subscription = new JsonObject();
            subscription.addProperty("sku", sku);
            subscriptions.computeIfAbsent(username, name -> new JsonArray()).add(subscription);
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", valid ? "success" : "failure");
        return ok(body);
    }

    // core-util handlers
    /**
     * The cover of the story whose "cover" is this address, the picture of the part whose
     * "photoUrl" it is, or the avatar of the user whose "avatar" it is: a plain 80 x 120 image;
     * 404 for any other address.
     */
    private Reply cover(Call call) {
        String url = "https://" + call.host + call.path;
        boolean avatar = users.values().stream().anyMatch(user -> user.has("avatar") && url.equals(user.get("avatar").getAsString()));
        for (JsonObject story : stories.values()) {
            boolean partPhoto = avatar;
            for (JsonElement part : story.has("parts") ? story.getAsJsonArray("parts") : new JsonArray()) {
                partPhoto |= part.getAsJsonObject().has("photoUrl") && url.equals(part.getAsJsonObject().get("photoUrl").getAsString());
            }
            if (partPhoto || story.has("cover") && url.equals(story.get("cover").getAsString())) {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try {
                    javax.imageio.ImageIO.write(image, "png", bytes);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                Reply reply = new Reply(200, "");
                reply.bytes = bytes.toByteArray();
                return reply;
            }
        }
        return error(404, 1017, "not_found", "No image at " + url);
    }
}
