/*
 * Posts a store purchase's receipt and signature as JSON to the logged-in user's wallet url and
 * blocks for the answer. It maps the reply's status through VirtualCurrencyParser to a
 * PurchaseResult, which the coin store's consumers act on.
 */
package wp.wattpad.vc;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.exceptions.NetworkException;

/**
 * Sends a store receipt to the user's wallet, where the server checks it and credits the
 * currency; any failure gives ERROR.
 */
final class SendPurchaseCallable implements Callable<VirtualCurrencyApi.PurchaseResult> {
    private final VirtualCurrencyApi api;
    private final Purchase purchase;

    SendPurchaseCallable(VirtualCurrencyApi api, Purchase purchase) {
        this.api = api;
        this.purchase = purchase;
    }

    @Override
    public VirtualCurrencyApi.PurchaseResult call() {
        String username = VirtualCurrencyApi.getAccountManager(api).getLoginUserName();
        JSONObject body = new JSONObject();
        // The receipt is sent as the store's original JSON text, unaltered, next to the store's
        // signature for it.
        JsonUtils.putString(body, "receipt", purchase.getOriginalJson());
        JsonUtils.putString(body, "signature", purchase.getSignature());
        Request request = new Request.Builder().url(UrlManager.instance.getWalletUrl(username))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try {
            // Only NetworkException is caught here, and it becomes ERROR without any status being
            // read.
            @SuppressWarnings("unchecked")
            JSONObject json = (JSONObject) VirtualCurrencyApi.getConnectionUtils(api).execute(request, VirtualCurrencyApi.getPurchaseResponse(api));
            // DUPLICATE_RECEIPT is not treated as a failure: the coin store then consumes the
            // purchase, as it does after SUCCESS.
            return new VirtualCurrencyParser().sendPurchaseResponse(json);
        } catch (NetworkException e) {
            return VirtualCurrencyApi.PurchaseResult.ERROR;
        }
    }
}
