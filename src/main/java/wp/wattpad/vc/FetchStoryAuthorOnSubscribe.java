/*
 * Fetches an author's user record by name when a Single subscribes. It runs a blocking request
 * through the connection utilities of the VirtualCurrencyApi held by the PaidContentManager, reads
 * the body as a JSON object and emits a WattpadUser built from it.
 */
package wp.wattpad.vc;

import org.json.JSONObject;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import okhttp3.Request;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;

/** Loads the story author's user details. */
final class FetchStoryAuthorOnSubscribe implements SingleOnSubscribe<WattpadUser> {
    private final PaidContentManager manager;
    private final String username;

    FetchStoryAuthorOnSubscribe(PaidContentManager manager, String username) {
        this.manager = manager;
        this.username = username;
    }

    @Override
    public void subscribe(SingleEmitter<WattpadUser> emitter) {
        JSONObject json = VirtualCurrencyApi.getConnectionUtils(PaidContentManager.getVcApi(manager))
                .execute(new Request.Builder().url(UrlManager.getUserByNameUrl(username)).build(), new JsonObjectConverter());
        // tryOnError drops the error if the subscriber has already disposed, instead of passing it
        // to RxJava's global error handler.
        if (json == null) {
            emitter.tryOnError(new Exception("Failed to fetch the author " + username));
        } else {
            emitter.onSuccess(new WattpadUser(json));
        }
    }
}
