/*
 * Posts a form field marking the latest terms of service as accepted for the user identified by
 * token. It sends the request through the owning PolicyManager's connection utilities.
 * PolicyManager wraps this action in a Completable that runs on its I/O scheduler.
 */
package wp.wattpad.policy;

import io.reactivex.functions.Action;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.converter.DefaultResponseConverter;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

final class AcceptTosAction implements Action {
    final PolicyManager owner;
    final String token;

    @Override
    public final void run() {
        // The target URL is built from the login username held in token.
        Request request = new Request.Builder()
                .url(UrlManager.getUserByNameUrl(token))
                .post((RequestBody) new FormBody.Builder()
                        .add("has_accepted_latest_tos", "true")
                        .build())
                .build();
        PolicyManager.access$getConnectionUtils$p(owner).executeRequest(request,
                (ResponseConverter) new DefaultResponseConverter());
    }

    AcceptTosAction(PolicyManager owner, String str) {
        this.owner = owner;
        this.token = str;
    }
}
