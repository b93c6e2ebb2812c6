/*
 * Turns a Branch link API response into ShareMetadata. It reads the "data" object and four keys
 * from it: title, description, image URL and fallback URL. Any body read or JSON failure is
 * logged, and null is returned.
 */
package wp.wattpad.linking.branch;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.parsers.ResponseParser;

class ShareMetadataParser implements ResponseParser<BranchManager.ShareMetadata> {

    final BranchManager manager;

    ShareMetadataParser(final BranchManager manager) {
        this.manager = manager;
    }

    @Override
    public BranchManager.ShareMetadata parseHttpResponse(final Response response) {
        try {
            // The whole body is read as a string. A missing "data" object or a missing key makes
            // getJSONObject or getString throw JSONException, which the catch below handles.
            final JSONObject jsonResponse = new JSONObject(response.body().string());
            final JSONObject dataObject = jsonResponse.getJSONObject("data");
            String title = dataObject.getString("$og_title");
            String description = dataObject.getString("$og_description");
            String imageUrl = dataObject.getString("$og_image_url");
            String fallbackUrl = dataObject.getString("$fallback_url");
            if (title == null || description == null || imageUrl == null || fallbackUrl == null) {
                return null;
            }
            return new BranchManager.ShareMetadata(title, description, imageUrl, fallbackUrl);
        } catch (IOException | JSONException e) {
            // Prints the stack trace in addition to logging, then returns null like the other
            // failure paths.
            e.printStackTrace();
            Logger.error(BranchManager.TAG, LogCategory.OTHER, "Malformed response for branch share");
            return null;
        }
    }
}
