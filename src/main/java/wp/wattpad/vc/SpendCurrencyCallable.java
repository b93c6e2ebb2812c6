/*
 * Posts the chosen currency id as JSON to an access url and turns the server's status into a
 * SpendResult. Its subclasses differ only in the url they build from the login user name and the
 * story or part ids. The request blocks until the answer arrives.
 */
package wp.wattpad.vc;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.converter.FunctionConverter;
import wp.wattpad.util.network.connection.exceptions.NetworkException;

/** Buys access (a story or a part, by its access url) with the given currency; failure gives ERROR. */
class SpendCurrencyCallable implements Callable<VirtualCurrencyApi.SpendResult> {
    private final VirtualCurrencyApi api;
    private final String accessUrl;
    private final String currencyId;

    SpendCurrencyCallable(VirtualCurrencyApi api, String accessUrl, String currencyId) {
        this.api = api;
        this.accessUrl = accessUrl;
        this.currencyId = currencyId;
    }

    @Override
    public VirtualCurrencyApi.SpendResult call() {
        JSONObject body = new JSONObject();
        // The body carries only the currency id; the url names what is being bought.
        JsonUtils.putString(body, "currency", currencyId);
        Request request = new Request.Builder().url(accessUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try {
            // The response goes through the API's JSON parser and then through
            // PurchaseResponseFunction, which is given a VirtualCurrencyParser.
            VirtualCurrencyApi.SpendResult result = (VirtualCurrencyApi.SpendResult) VirtualCurrencyApi.getConnectionUtils(api).execute(request,
                    new FunctionConverter<>(VirtualCurrencyApi.getJsonParser(api), new PurchaseResponseFunction(new VirtualCurrencyParser())));
            // A null conversion and a NetworkException both come back as ERROR, so this method
            // never returns null.
            return result != null ? result : VirtualCurrencyApi.SpendResult.ERROR;
        } catch (NetworkException e) {
            return VirtualCurrencyApi.SpendResult.ERROR;
        }
    }
}
