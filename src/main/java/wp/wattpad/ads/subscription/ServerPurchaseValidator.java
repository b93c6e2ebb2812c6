/*
 * Checks a store purchase with the app's server before it is accepted. verify builds a JSON body
 * from the purchase and posts it to a per-user validation URL through the app's connection
 * utilities. It returns true only when the server replies with a result of "success".
 */
package wp.wattpad.ads.subscription;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ApiException;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import com.billing.iab.core.model.Purchase;
import com.billing.iab.security.SignatureVerifier;

public class ServerPurchaseValidator implements SignatureVerifier {

    private static final String TAG = "description";

    @Override
    public boolean verify(Purchase purchase, String productId, String productType) {
        // The validation URL is built per user, so without a logged-in name there is nothing to
        // call and the purchase is rejected.
        String username = AppState.getAppComponent().accountManager().getLoginUserName();
        if (username == null) {
            Logger.log(TAG, "isPurchaseValid()", LogCategory.MANAGER, "Failed to retrieve username");
            return false;
        }

        JSONObject requestBody = new JSONObject();
        JsonUtils.putString(requestBody, "receipt", purchase.getToken());
        JsonUtils.putString(requestBody, "sku", purchase.getProductId());

        RequestBody requestBodyJson = RequestBody.create(MediaType.parse("application/json"), requestBody.toString());

        Request request = new Request.Builder()
                .url(HttpUrl.get(UrlManager.getPurchaseValidationUrl(username)))
                .post(requestBodyJson)
                .build();

        try {
            JSONObject json = AppState.getAppComponent()
                    .connectionUtils()
                    .execute(request, new JsonObjectParser());
            // A missing "result" falls back to null, which never equals "success", so any reply
            // other than exactly "success" counts as a failure.
            boolean isSuccessful = "success".equals(JsonUtils.getStringOrDefault(json, "result", null));
            Logger.log(TAG, "isPurchaseValid()", LogCategory.MANAGER, (isSuccessful) ? "Successfully validated purchase with server" : "Failed to validate purchase with server");
            return isSuccessful;
        } catch (ApiException e) {
            Logger.log(TAG, "isPurchaseValid()", LogCategory.MANAGER, "Failed to validate purchase with server: " + e.getLocalizedMessage());
            return false;
        }
    }
}
