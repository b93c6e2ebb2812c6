/*
 * Callable that runs one moderation HTTP request for ModerationApi and returns the object produced
 * by its parser function.
 */
package wp.wattpad.create.moderation.data;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;

import okhttp3.Request;

import wp.wattpad.util.network.connection.converter.FunctionConverter;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

final class RequestCallable<V> implements Callable {

    final ModerationApi client;
    final Request request;
    final Function1 function;

    @Override
    public final Object call() throws Exception {
        // FunctionConverter is built from the API's JsonObjectConverter and the parser function,
        // so the body is read as JSON and then mapped by function.
        Object obj = ModerationApi.getConnectionUtils$p(client).execute(request, (ResponseConverter) new FunctionConverter((ResponseConverter) ModerationApi.getResponseHandler$p(client), function));
        // A null result becomes an Exception naming the request, so the Single from fromCallable
        // fails with that message instead of emitting null.
        if(obj == null) {
            throw new Exception((new StringBuilder()).append("Failed ").append(request).toString());
        } else {
            return obj;
        }
    }

    RequestCallable(ModerationApi moderationApi, Request request, Function1 function) {
        client = moderationApi;
        this.request = request;
        this.function = function;
    }
}
