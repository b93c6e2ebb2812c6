/*
 * Runs a profile search when called. The query string is used as the full request URL, the
 * response is read as a JSON array, and ParseProfileSearchResultsFunction maps it into WattpadUser
 * objects. A null result becomes an empty list.
 */
package wp.wattpad.discover.search;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.EmptyList;

import okhttp3.HttpUrl;
import okhttp3.Request;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.network.connection.converter.FunctionConverter;

final class ProfileSearchCallable<V> implements Callable<List<WattpadUser>> {
    final SearchApi api;
    final String query;

    ProfileSearchCallable(SearchApi api, String query) {
        this.api = api;
        this.query = query;
    }

    @Override
    public final List<WattpadUser> call() {
        // HttpUrl.get throws IllegalArgumentException if the query is not a valid http or https
        // URL, so callers must pass a complete URL rather than raw search text.
        List<WattpadUser> list = (List) SearchApi.getNetworkClient(this.api).execute(new Request.Builder().url(HttpUrl.get(this.query)).build(), new FunctionConverter(SearchApi.getJsonArrayConverter(this.api), new ParseProfileSearchResultsFunction(SearchApi.getParser(this.api))));
        return list == null ? (List) EmptyList.INSTANCE : list;
    }
}
