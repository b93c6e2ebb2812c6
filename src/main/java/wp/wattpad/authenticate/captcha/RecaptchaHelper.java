package wp.wattpad.authenticate.captcha;

import java.net.MalformedURLException;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * This is a helper class to deal with retrieving a new CAPTCHA challenge image URL
 * using the reCAPTCHA API.
 */
public class RecaptchaHelper {

    private static final String TAG = "adventure";

    private String challengeToken;
    private String imageToken;

    public interface CaptchaCallback {

        /**
         * Called when the user has filled in the CAPTCHA form field
         *
         * @param reCaptchaResponse User's response to the captcha dialog
         * @param imageToken        Token corresponding to the captcha image that
         *                          user responded to.
         */
        void onCaptchaReceived(String reCaptchaResponse, String imageToken);
    }

    /**
     * Calls two endpoints in order, since the reload request needs the challenge token from the
     * first one. Returns null on a ConnectionException and throws MalformedURLException when no
     * image token is found, so callers must handle both.
     */
    public String fetchImageUrl() throws MalformedURLException {
        try {
            // First we need to fetch a new challenge token from challenge endpoint.
            Logger.info(TAG, LogCategory.OTHER, "Retrieving reCAPTCHA challenge token.");
            String challengeUrl = String.format("http://www.google.com/recaptcha/api/challenge?k=%s",
                    "YOUR_RECAPTCHA_SITE_KEY");

            String response = (String) AppState.getAppComponent().getConnectionUtils().executeRequest(CachePolicy.NO_HTTP_CACHE,
                    challengeUrl, null, HttpMethod.GET,
                    ResponseType.STRING);

            // The state object is read only up to its first closing brace, which is then added
            // back so the text parses as JSON. A nested object inside it would therefore be cut
            // short.
            challengeToken = JsonUtils.getStringOrDefault(
                    JsonUtils.jsonObjectFromString(extractBetween(response, "RecaptchaState = ", "}") + "}"),
                    "challenge", (String) null);


            // Then we can use the challenge token to retrieve the CAPTCHA image token.
            Logger.info(TAG, LogCategory.OTHER, "Retrieving reCAPTCHA image token.");
            String imageTextUrl = String.format("http://www.google.com/recaptcha/api/reload?c=%s&k=%s&type=%s",
                    challengeToken,
                    "YOUR_RECAPTCHA_SITE_KEY",
                    "image"
            );

            String imageTokenResponse = (String) AppState.getAppComponent().getConnectionUtils().executeRequest(CachePolicy.NO_HTTP_CACHE,
                    imageTextUrl, null, HttpMethod.GET,
                    ResponseType.STRING);
            // The image token is the text between the first "('" and the next "'," that follows
            // it.
            imageToken = extractBetween(imageTokenResponse, "('", "',");

            if (imageToken == null) {
                // MalformedURLException is an IOException, so callers that catch IOException also
                // catch this case.
                throw new MalformedURLException("Image token not found");
            }

            // Finally we have enough to build the CAPTCHA image url.
            return String.format("http://www.google.com/recaptcha/api/image?c=%s", imageToken);
        } catch (ConnectionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the token from the latest fetch. It is null before any fetch and after a response with
     * no token.
     */
    public String getImageToken() {
        return imageToken;
    }

    /**
     * Extracts text delimited by start and end within source.
     *
     * @param source String to extract sub string from
     * @param start  Delimiter to extract after
     * @param end    Delimiter to extract before
     * @return the extracted substring or null if the extraction failed
     */
    private static String extractBetween(String source, String start, String end) {
        // Example: source "x('abc',y", start "('", end "'," gives "abc". Adjacent delimiters give
        // an empty string, not null.
        if (source == null || start == null || end == null) {
            return null;
        }
        int startIndex = source.indexOf(start);
        int endIndex;
        // The end delimiter is searched for only after the start delimiter, so an earlier match of
        // it is ignored.
        if (startIndex != -1 && (endIndex = source.indexOf(end, startIndex + start.length())) != -1) {
            return source.substring(startIndex + start.length(), endIndex);
        }
        return null;
    }
}
