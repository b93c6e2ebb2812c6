/*
 * Fetches the logged-in user's wallet balances with a blocking request to the wallet url. The
 * response goes through the API's skus-response parser and then WalletFunction, which reads it
 * with VirtualCurrencyParser into a map from currency id to balance.
 */
package wp.wattpad.vc;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.FunctionConverter;

/** The logged-in user's wallet: currency id to balance; empty when the server sends none. */
final class FetchBalancesCallable implements Callable<Map<String, Integer>> {
    private final VirtualCurrencyApi api;

    FetchBalancesCallable(VirtualCurrencyApi api) {
        this.api = api;
    }

    @Override
    public Map<String, Integer> call() {
        // The url is built from the login user name read at the moment of the call.
        String username = VirtualCurrencyApi.getAccountManager(api).getLoginUserName();
        Request request = new Request.Builder().url(UrlManager.instance.getWalletUrl(username)).build();
        @SuppressWarnings("unchecked")
        Map<String, Integer> balances = (Map<String, Integer>) VirtualCurrencyApi.getConnectionUtils(api).execute(request,
                new FunctionConverter<>(VirtualCurrencyApi.getSkusResponse(api), new WalletFunction(new VirtualCurrencyParser())));
        // A null result becomes an empty map, so a lookup such as the coin screen's coins key
        // falls back to its default instead of failing on null.
        return balances != null ? balances : Collections.<String, Integer>emptyMap();
    }
}
