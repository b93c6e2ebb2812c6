/*
 * Function-reference object that converts a JSON array of user objects into WattpadUser instances,
 * serving as the parsing stage of the profile search converter. It reports itself as
 * SearchResultsParser.parseProfileSearchResults but does its work inline without touching the
 * bound parser. Parsing runs in two passes: the first collects the entries that are JSON objects,
 * and the second maps each one to a user.
 */
package wp.wattpad.discover.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;

final class ParseProfileSearchResultsFunction extends FunctionReference implements Function1 {
    ParseProfileSearchResultsFunction(SearchResultsParser parser) {
        super(1, parser);
    }

    @Override
    public final String getName() {
        return "parseProfileSearchResults";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SearchResultsParser.class);
    }

    @Override
    public final String getSignature() {
        return "parseProfileSearchResults(Lorg/json/JSONArray;)Ljava/util/List;";
    }

    @Override
    public final Object invoke(Object json) {
        JSONArray results = (JSONArray) json;
        // Calls length() on the array directly, so results must not be null.
        Iterable<Integer> indices = (Iterable) RangesKt.until(0, results.length());
        // Entries that are not JSON objects are dropped, so an array of an object, a number and an
        // object yields two users.
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        Iterator<Integer> it = indices.iterator();
        while (it.hasNext()) {
            // The cast holds because the iterator of a Kotlin int range is an IntIterator, which
            // lets nextInt read indices without boxing.
            JSONObject userJson = JsonUtils.getJsonObjectOrDefault(results, ((IntIterator) it).nextInt(), null);
            if (userJson != null) {
                arrayList.add(userJson);
            }
        }
        List<JSONObject> list = arrayList;
        // Presized to the filtered count; collectionSizeOrDefault's fallback of 10 applies only to
        // non-collections, and this list is a collection.
        ArrayList<WattpadUser> users = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<JSONObject> userJsonIterator = list.iterator();
        while (userJsonIterator.hasNext()) {
            users.add(new WattpadUser(userJsonIterator.next()));
        }
        // An empty array yields an empty list, never null.
        return users;
    }
}
