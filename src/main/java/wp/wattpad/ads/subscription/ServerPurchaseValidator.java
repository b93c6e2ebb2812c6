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
import wp.wattpad.util.network.connection.parsers.ResponseParser;
import com.i.a.d.c.biography;

public class ServerPurchaseValidator implements com.i.a.h.adventure {

    private static final String TAG = "description";

    @Override
    public boolean a(biography purchase, String productId, String productType) {
        // The validation URL is built from the username. Without a logged-in user the purchase is
        // reported as invalid and no request is sent.
        String username = AppState.getAppComponent().accountManager().getLoginUserName();
        if (username == null) {
            Logger.log(TAG, "isPurchaseValid()", LogCategory.MANAGER, "Failed to retrieve username");
            return false;
        }

        JSONObject requestBody = new JSONObject();
        JsonUtils.putString(requestBody, "receipt", purchase.a());
        JsonUtils.putString(requestBody, "sku", purchase.b());

        RequestBody requestBodyJson = RequestBody.create(MediaType.b("application/json"), requestBody.toString());

        Request request = new Request.Builder()
                .url(HttpUrl.g(UrlManager.getPurchaseValidationUrl(username)))
                .a(requestBodyJson)
                .build();

        // Only ApiException is caught and turned into false; any other exception reaches the
        // caller.
        try {
            JSONObject json = AppState.getAppComponent()
                    .apiClient()
                    .execute(request, new ResponseParser());
            // Valid only when "result" is exactly "success". A missing key gives null, and
            // equals(null) is false.
            boolean isSuccessful = "success".equals(JsonUtils.getStringOrDefault(json, "result", null));
            Logger.log(TAG, "isPurchaseValid()", LogCategory.MANAGER, (isSuccessful) ? "Successfully validated purchase with server" : "Failed to validate purchase with server");
            return isSuccessful;
        } catch (ApiException e) {
            Logger.log(TAG, "isPurchaseValid()", LogCategory.MANAGER, "Failed to validate purchase with server: " + e.getLocalizedMessage());
            return false;
        }
    }
}
